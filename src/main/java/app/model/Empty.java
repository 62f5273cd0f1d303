/*
 * Outcome carrying no data; instance gives one shared object for callers.
 */
package app.model;

public final class Empty extends Outcome {
    public static final Empty instance = new Empty();
}
