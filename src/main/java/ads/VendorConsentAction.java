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
import nk.UnitValue;
import oa.PushRegistrar;
import app.concurrency.ServiceRegistry;
import wd.DeeplinkListener;
import ye.ConfigFactory;
import ye.ConfigHolder;
import yd.ConsentStore;

import kotlin.jvm.functions.Function0;

// ベンダーコンセント
public final class VendorConsentAction implements Function0 {
    public final ElleApplication application;
    public final int mode;
    public VendorConsentAction(final ElleApplication context, final int mode) {
        this.mode = mode;
        this.application = context;
    }

    /**
     * Applies one vendor consent decision chosen by mode and always returns the unit value.
     * Unknown modes fall to the default, which grants Google personalized consent.
     */
    @Override
    public final Object invoke() {
        int mode = this.mode;
        UnitValue unit = UnitValue.INSTANCE;
        ElleApplication context = this.application;
        switch (mode) {
            case 0:
                Logger2.log("--Didomi--", ConsentManager.instance, "Vendor Google Declined");
                // A Google decline still allows ads, marked non-personalized.
                ConsentInformation.getInstance(context).h(ConsentStatus.NON_PERSONALIZED, "programmatic");
                return unit;
            case 1:
                Logger2.log("--Didomi--", ConsentManager.instance, "Vendor Batch Accepted");
                Batch.optIn(context);
                return unit;
            case 2:
                Logger2.log("--Didomi--", ConsentManager.instance, "Vendor Batch Declined");
                Batch.optOut(context);
                return unit;

            // Firebase accept and decline differ only in the boolean passed to the three calls;
            // keep both cases in step.
            case 3: {
                Logger2.log("--Didomi--", ConsentManager.instance, "Vendor Firebase Accepted");
                com.google.android.gms.internal.measurement.i1_2 measurement = FirebaseAnalytics.getInstance(context).a;
                measurement.c(new com.google.android.gms.internal.measurement.v0_2(measurement, null, "allow_personalized_ads",
                        "true", false));
                FirebaseAnalytics.getInstance(context).a(true);
                ConsentStore.getInstance().setCollectionEnabled(true);
                return unit;
            }
            case 4: {
                Logger2.log("--Didomi--", ConsentManager.instance, "Vendor Firebase Declined");
                com.google.android.gms.internal.measurement.i1_2 measurement = FirebaseAnalytics.getInstance(context).a;
                measurement.c(new com.google.android.gms.internal.measurement.v0_2(measurement, null, "allow_personalized_ads",
                        "false", false));
                FirebaseAnalytics.getInstance(context).a(false);
                ConsentStore.getInstance().setCollectionEnabled(false);
                return unit;
            }
            case 5:
                Logger2.log("--Didomi--", ConsentManager.instance, "Vendor Adjust Accepted");
                // Adjust is started only here, on acceptance; no mode here stops it.
                AdjustConfig adjustConfig = new AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", "production");
                adjustConfig.enablePreinstallTracking();
                adjustConfig.setOnDeferredDeeplinkResponseListener(new DeeplinkListener(13));
                adjustConfig.setLogLevel(LogLevel.VERBOSE);
                Adjust.initSdk(adjustConfig);
                Object obj = ConfigHolder.LOCK;
                ((ConfigHolder) ServiceRegistry.getInstance().get(ConfigFactory.class)).fetchId().addListener(new PushRegistrar(context));
                Adjust.onResume();
                return unit;
            default:
                Logger2.log("--Didomi--", ConsentManager.instance, "Vendor Google Accepted");
                ConsentInformation.getInstance(context).h(ConsentStatus.PERSONALIZED, "programmatic");
                return unit;
        }
    }
}
