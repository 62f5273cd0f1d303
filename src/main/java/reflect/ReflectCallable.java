/*
 * Describes a reflectively callable element: it can be invoked by position or by a parameter map
 * and queried for parameters, types, visibility and modifiers.
 */
package reflect;

import java.util.List;
import java.util.Map;

public interface ReflectCallable extends ReflectAnnotated {

    Object call(Object ...args);

    Object callBy(Map args);

    List getParameters();

    ReflectType getReturnType();

    List getTypeParameters();

    ReflectVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();
}
