/*
 * Groups callable elements under a shared declaration type without adding members.
 */
package reflect;

public interface ReflectDeclaration extends ReflectCallable {
}
