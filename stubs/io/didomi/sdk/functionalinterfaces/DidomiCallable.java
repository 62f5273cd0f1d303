// Stand-in for the Didomi consent SDK (io.didomi.sdk): callback run when the SDK is ready or fails.
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {
    void call();
}
