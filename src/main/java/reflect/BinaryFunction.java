/*
 * Marks a reflective declaration that can also be invoked with two arguments.
 */
package reflect;

import kotlin.jvm.functions.Function2;

public interface BinaryFunction extends ReflectDeclaration, Function2 {
}
