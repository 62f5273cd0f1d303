/*
 * Carries out one of eight actions chosen by the integer passed to the constructor each time
 * invoke() is called. The actions build a network client, record a vendor consent decision and set
 * the ATInternet tracker's privacy mode, wipe stored downloads and notify listeners, return a
 * shared preferences store, or build one of two remote APIs from URLs in the remote config. Calls
 * that only cause side effects return UnitValue.INSTANCE; calls that build something return it, or
 * null when it cannot be built. Case 2 writes the preference flag that case 3 reads.
 */
package app.factory;

import com.atinternet.tracker.Privacy;
import com.google.android.gms.internal.mlkit_vision_face_bundled.lf_2;
import com.ldf.elle.view.ElleApplication;
import com.ldf.elle.view.network.remoteconfig.RemoteConfig;
import com.ldf.elle.view.network.remoteconfig.model.Config;

import net.jalvovia.CallClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import app.util.Logger2;
import app.util.ApplicationKt;
import app.util.RetrofitFactoryKt;

import core.UnitValue;

import app.network2.CallFactoryNetworkClient;

import net.rest.ServiceFactory;

import ads.PreferencesHolder;
import ads.MagazineReader;
import ads.ConsentManager;
import ads.DownloadRemovalListener;

import api.ContentRepository;
import api.ContentApi;
import api.AccountApi;
import api.NetworkApiClient;
import api.WebService;

public final class ActionFactory implements Function0 {
    /**
     * Values 0 to 6 pick their matching case; any other value, including a negative one, goes to
     * the default branch and builds the account API.
     */
    public final int option;

    public ActionFactory(int i) {
        this.option = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.option;
        UnitValue unit = UnitValue.INSTANCE;
        switch (i) {
            case 0:
                return new CallFactoryNetworkClient(new CallClient());
            case 1:
                // Case 1 only logs the decline and leaves the tracker's privacy settings as they
                // are.
                Logger2.log("--Didomi--", ConsentManager.INSTANCE, "Vendor Adjust Declined");
                return unit;
            case 2:
                Logger2.log("--Didomi--", ConsentManager.INSTANCE, "Vendor ATInternet Accepted");
                Privacy.setVisitorMode(Privacy.VisitorMode.OptIn);
                // Storing true here makes a later decline in case 3 choose exempt mode rather than
                // opt-out.
                PreferencesHolder.getPreferences().edit().putBoolean("AT_INTERNET_EXEMPT", true).apply();
                return unit;
            case 3:
                Logger2.log("--Didomi--", ConsentManager.INSTANCE, "Vendor ATInternet Declined");
                // The fallback value is true, so if the key was never written the exempt path is
                // taken too; only a stored false leads to OptOut.
                if (PreferencesHolder.getPreferences().getBoolean("AT_INTERNET_EXEMPT", true)) {
                    // Parameters still sent while the visitor is in exempt mode
                    String[] parameters = (String[]) ((Collection) lf_2.e(new String[]{"xto", "utm_campaign", "utm_content", "utm_medium", "utm_source", "utm_term", "ref", "lng", "hl", "mcrg", "click", "mc", "np", "ptype", "s2", "x3", "x8", "x9", "x10", "x31", "x24", "x7", "x22", "f5", "x1", "x27", "x4", "x5", "x6", "x26", "x25", "x2", "os", "f7", "f1", "ac", "di", "f8", "x23", "re", "dr", "r", "stc_device", "device_manufacturer", "device_model", "dg", "xt_ac", "x11", "x14", "x16"})).toArray(new String[0]);
                    // The parameter list is registered for the "Exempt" mode and the mode is
                    // switched afterwards; Arrays.copyOf passes a new array of the same length.
                    Privacy.extendIncludeBufferForVisitorMode("Exempt", Arrays.copyOf(parameters, parameters.length));
                    Privacy.setVisitorMode(Privacy.VisitorMode.Exempt);
                } else {
                    Privacy.setVisitorMode(Privacy.VisitorMode.OptOut);
                }
                return unit;
            case 4: {
                MagazineReader reader = MagazineReader.INSTANCE;
                // The directory is deleted on disk, and the in-memory list is then emptied and
                // saved, so the saved state and the memory state both show no downloads.
                MagazineReader.deleteRecursively(MagazineReader.getDownloadDir());
                MagazineReader.downloads.clear();
                MagazineReader.saveDownloads();
                ArrayList<DownloadRemovalListener> listeners = MagazineReader.pendingDownloads;
                // The size is read once before the loop, so each listener in the list when the
                // loop starts is called once, in index order.
                int size = listeners.size();
                for (int index = 0; index < size; index++) {
                    listeners.get(index).onAllDownloadRemoved();
                }
                // The download directory is created again so that later downloads have a folder to
                // write to.
                if (!MagazineReader.getDownloadDir().exists()) {
                    MagazineReader.getDownloadDir().mkdirs();
                }
                return unit;
            }
            case 5: {
                ElleApplication application = ElleApplication.instance;
                // Mode 0 is Context.MODE_PRIVATE.
                return ApplicationKt.getApplicationInstance().getSharedPreferences("ELLE_2021", 0);
            }
            case 6: {
                WebService service = ContentRepository.INSTANCE;
                // getClass() throws a NullPointerException if the instance is null, and it does so
                // before the remote config is read.
                service.getClass();
                Config config = RemoteConfig.INSTANCE.get();
                Map<String, String> webServices = config != null ? config.getWebServices() : null;
                // If the config is missing, or has no web-service map or no entry for this service
                // name, url is null and is still passed to createRetrofit.
                String url = webServices != null ? webServices.get(service.name) : null;
                ServiceFactory retrofit = RetrofitFactoryKt.createRetrofit(url, true);
                // If the factory cannot be built, the caller gets null instead of a ContentApi and
                // must handle that.
                if (retrofit != null) {
                    return (ContentApi) retrofit.create(ContentApi.class);
                }
                return null;
            }
            default: {
                WebService service = NetworkApiClient.instance;
                service.getClass();
                Config config = RemoteConfig.INSTANCE.get();
                Map<String, String> webServices = config != null ? config.getWebServices() : null;
                String url = webServices != null ? webServices.get(service.name) : null;
                // This branch differs from case 6 in two ways: it passes false instead of true,
                // and it also passes NetworkApiClient.Companion.
                ServiceFactory retrofit = RetrofitFactoryKt.createRetrofit(url, false, NetworkApiClient.Companion);
                if (retrofit != null) {
                    return (AccountApi) retrofit.create(AccountApi.class);
                }
                return null;
            }
        }
    }
}
