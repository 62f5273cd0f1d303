/*
 * Runtime-retained annotation with one required string element, discriminator.
 */
package bm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface g_2 {
    String discriminator();
}
