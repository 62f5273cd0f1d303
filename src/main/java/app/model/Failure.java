/*
 * Outcome holding an IllegalArgumentException, with equality and hash taken from it. Exceptions
 * keep Object's identity equality, so two failures are equal only when they hold the same
 * exception object.
 */
package app.model;

public final class Failure extends Outcome {

    public final IllegalArgumentException error;

    public Failure(IllegalArgumentException error) {

        this.error = error;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Failure && error.equals(((Failure) obj).error)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.error.hashCode();
    }

    public final String toString() {
        return "Failure(error=" + error + ")";
    }
}
