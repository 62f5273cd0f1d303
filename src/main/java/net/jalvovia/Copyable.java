/*
 * Marker interface extending Cloneable; Callback.onFailure receives the failed call as this type.
 */
package net.jalvovia;

public interface Copyable extends Cloneable {
}
