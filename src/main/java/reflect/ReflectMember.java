/*
 * Combines the single-argument handler with the declaration type and adds no members.
 */
package reflect;

public interface ReflectMember extends ReflectFunctionHandler, ReflectDeclaration {
}
