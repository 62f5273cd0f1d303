// Stand-in for Amazon Publisher Services (com.amazon.device.ads): why a bid request got no bid.
package com.amazon.device.ads;

public final class AdError {
    public static final int NO_FILL = 3;
    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
