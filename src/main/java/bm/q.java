/*
 * Runtime-retained annotation with one required string-array element, names.
 */
package bm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface q {
    String[] names();
}
