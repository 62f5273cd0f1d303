/*
 * A declaration invocable with one argument that also exposes a clearState hook.
 */
package reflect;

import kotlin.jvm.functions.Function1;

public interface ReflectFunctionHandler extends ReflectDeclaration, Function1 {

    void clearState();
}
