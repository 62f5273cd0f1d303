/*
 * Applies one vendor consent decision, picked by the mode set at construction, to the matching SDK
 * and returns Unit. Mode 0 sets the Google consent status to non-personalized, and any mode
 * outside 0 to 5 sets it to personalized. Modes 1 and 2 opt Batch in or out. Modes 3 and 4 switch
 * Firebase Analytics and Crashlytics collection on or off and set the allow_personalized_ads user
 * property. Mode 5 configures and starts Adjust.
 */
package ads;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.batch.android.Batch;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ldf.elle.view.ElleApplication;

import app.util.Logger2;
import kotlin.Unit;
import oa.PushRegistrar;
import wd.DeeplinkListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.jvm.functions.Function0;

// ベンダーコンセント
public final class VendorConsentAction implements Function0 {
    public final ElleApplication application;
    public final int mode;
    public VendorConsentAction(final ElleApplication context, final int mode) {
        this.mode = mode;
        this.application = context;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        ElleApplication context = this.application;
        // Each case first logs under the Didomi tag with ConsentManager.INSTANCE as the source.
        // Because the default branch takes every other value, an unexpected mode grants
        // personalized Google consent rather than failing.
        switch (mode) {
            case 0:
                Logger2.log("--Didomi--", ConsentManager.INSTANCE, "Vendor Google Declined");
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                return unit;
            case 1:
                Logger2.log("--Didomi--", ConsentManager.INSTANCE, "Vendor Batch Accepted");
                Batch.optIn(context);
                return unit;
            case 2:
                Logger2.log("--Didomi--", ConsentManager.INSTANCE, "Vendor Batch Declined");
                Batch.optOut(context);
                return unit;

            case 3: {
                Logger2.log("--Didomi--", ConsentManager.INSTANCE, "Vendor Firebase Accepted");
                // The declined case below mirrors these three calls with false, so analytics,
                // crash reporting and the user property always change together.
                FirebaseAnalytics.getInstance(context).setUserProperty("allow_personalized_ads", "true");
                FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                return unit;
            }
            case 4: {
                Logger2.log("--Didomi--", ConsentManager.INSTANCE, "Vendor Firebase Declined");
                FirebaseAnalytics.getInstance(context).setUserProperty("allow_personalized_ads", "false");
                FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
                return unit;
            }
            case 5:
                Logger2.log("--Didomi--", ConsentManager.INSTANCE, "Vendor Adjust Accepted");
                // The production environment, preinstall tracking, verbose logging and the
                // deferred deep link listener are all set on the config before Adjust.initSdk
                // receives it.
                AdjustConfig adjustConfig = new AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", "production");
                adjustConfig.enablePreinstallTracking();
                adjustConfig.setOnDeferredDeeplinkResponseListener(new DeeplinkListener(13));
                adjustConfig.setLogLevel(LogLevel.VERBOSE);
                Adjust.initSdk(adjustConfig);
                // The push token goes to Adjust once Firebase has it.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new PushRegistrar(context));
                // onResume does not wait for the token task; if that task fails, no listener here
                // runs and nothing is logged.
                Adjust.onResume();
                return unit;
            default:
                Logger2.log("--Didomi--", ConsentManager.INSTANCE, "Vendor Google Accepted");
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                return unit;
        }
    }
}
