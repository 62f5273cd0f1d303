/*
 * Extends a callable with function-only modifier queries such as inline, infix, operator and
 * suspend.
 */
package reflect;

import metadata.ReflectMetadata;

public interface ReflectFunction extends ReflectCallable, ReflectMetadata {

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
