/*
 * Unchecked Error subclass whose three constructors pass a message, a cause, or both straight to
 * Error.
 */
package app.error;

public final class ProcessingError extends Error {
    public ProcessingError(String str, Throwable th) {
        super(str, th);
    }

    public ProcessingError(Throwable th) {
        super(th);
    }

    public ProcessingError(String str) {
        super(str);
    }
}
