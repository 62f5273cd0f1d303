/*
 * Joins a scope with annotation access and declares no members of its own.
 */
package reflect;

public interface TypedDeclaration extends ReflectScope, ReflectAnnotated {
}
