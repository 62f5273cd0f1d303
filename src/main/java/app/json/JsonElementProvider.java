/*
 * Declares one accessor, jsonElement, on top of two inherited interfaces.
 */
package app.json;

public interface JsonElementProvider extends zl.c_2, zl.a_2 {
    kotlinx.serialization.json.b_2 jsonElement();
}
