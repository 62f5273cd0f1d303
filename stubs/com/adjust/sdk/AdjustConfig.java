// Stand-in for the Adjust attribution SDK (com.adjust.sdk): configuration held in memory.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;
    boolean preinstallTracking;
    LogLevel logLevel = LogLevel.INFO;
    OnDeferredDeeplinkResponseListener deferredDeeplinkListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appToken = appToken;
        this.environment = environment;
    }

    public void enablePreinstallTracking() { preinstallTracking = true; }
    public void setLogLevel(LogLevel level) { logLevel = level; }
    public void setOnDeferredDeeplinkResponseListener(OnDeferredDeeplinkResponseListener l) { deferredDeeplinkListener = l; }

    public String getAppToken() { return appToken; }
    public String getEnvironment() { return environment; }
    public boolean isPreinstallTrackingEnabled() { return preinstallTracking; }
    public LogLevel getLogLevel() { return logLevel; }
    public OnDeferredDeeplinkResponseListener getOnDeferredDeeplinkResponseListener() { return deferredDeeplinkListener; }

    /**
     * Any non-empty app token passes here, while the Adjust SDK also rejects tokens that are not
     * 12 characters long.
     */
    public boolean isValid() {
        return context != null && appToken != null && !appToken.isEmpty()
                && (ENVIRONMENT_PRODUCTION.equals(environment) || ENVIRONMENT_SANDBOX.equals(environment));
    }
}
