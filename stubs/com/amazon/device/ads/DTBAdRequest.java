// Stand-in for Amazon Publisher Services (com.amazon.device.ads): a bid request. No ad server can be
// reached, so every request is answered "no fill", asynchronously on the main looper.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        this.sizes.addAll(Arrays.asList(sizes));
    }

    public void loadAd(DTBAdCallback callback) {
        if (sizes.isEmpty()) {
            throw new IllegalArgumentException("No size set");
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError(AdError.NO_FILL, "No fill")));
    }
}
