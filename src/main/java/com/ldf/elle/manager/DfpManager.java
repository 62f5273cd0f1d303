package com.ldf.elle.manager;

import com.google.android.gms.ads.AdSize;

import java.util.HashMap;
import java.util.Map;

/**
 * The older versions' ad placements and article templates (written from their callers): ad unit
 * ids by placement, filled from the tag-manager container (BAN_TOP, BAN, INTER_OUVERTURE,
 * INTER_CHARGEMENT), the sizes by placement and screen size, and the template addresses.
 */
public class DfpManager {
    /** Set again from the tag-manager container when it loads. */
    public static String URL_TEMPLATE_NEWS = "http://localhost:8080/templates/news.html";
    public static String URL_TEMPLATE_NEWS_MODE = "http://localhost:8080/templates/news_mode.html";
    public static String URL_TEMPLATE_GALLERY = "http://localhost:8080/templates/gallery.html";
    public static String URL_TEMPLATE_ASTRO = "http://localhost:8080/templates/astro.html";

    public static final Map<String, String> listTagMob = new HashMap<>();
    public static final Map<String, AdSize[]> listSizeMob = new HashMap<>();

    static {
        listSizeMob.put("BAN_TOP_320x50", new AdSize[] { AdSize.BANNER });
        listSizeMob.put("BAN_320x50", new AdSize[] { AdSize.BANNER, AdSize.MEDIUM_RECTANGLE });
        listSizeMob.put("BAN_TOP_728x90", new AdSize[] { AdSize.LEADERBOARD });
        listSizeMob.put("BAN_728x90", new AdSize[] { AdSize.LEADERBOARD, AdSize.MEDIUM_RECTANGLE });
    }
}
