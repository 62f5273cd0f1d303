/*
 * Fills the static lookup tables once, in the static initializer, when the class is first used;
 * callers read the maps directly. Each of the seven rubrics gets one index: its position in the
 * rubrics array. That index links the rubric name to its image index, its pub placement, its pub
 * id and its short name. Breadcrumb pictures cover screens 0 to 12. Each astro sign maps to a
 * four-slot array in a fixed order.
 */
package com.ldf.elle.manager;

import com.ldf.elle.view.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The older versions' rubric mappings (written from their callers): rubric name to its image index,
 * picture, polaroid frame, pub placement, colour and bracket picture; breadcrumb pictures by
 * screen; astro signs to {period "dd/mm-dd/mm", thumbnail, big image, web page}.
 */
public class MappingManager {
    /**
     * Rubric name to its index; the same index keys listImage, listPubId and listRubName.
     */
    public static final Map<String, Integer> listImageMapping = new HashMap<>();
    public static final Map<Integer, String> listImage = new HashMap<>();
    public static final Map<String, String> listPolaroid = new HashMap<>();
    public static final Map<Integer, String> listBreadcrumbs = new HashMap<>();
    public static final Map<String, Integer> listMapPub = new HashMap<>();
    public static final Map<Integer, String> listPubId = new HashMap<>();
    public static final Map<Integer, String> listRubName = new HashMap<>();
    public static final Map<String, String> stabyloColor = new HashMap<>();
    public static final Map<String, String> listCrochets = new HashMap<>();
    public static final Map<String, Object[]> MAP_ASTRO = new HashMap<>();

    static {
        // colors and pubs are parallel to rubrics and must keep its order. The loop runs to
        // rubrics.length, so a shorter array fails the class initialization.
        String[] rubrics = { "RubSociety", "RubMode", "RubBeaute", "RubPeople", "RubLoisirs", "RubLove", "RubLivres" };
        String[] colors = { "#E2001A", "#C8A2C8", "#F5D5DC", "#FFCC00", "#66CC99", "#FF6699", "#996633" };
        String[] pubs = { "Societe_320x50", "Mode_320x50", "Beaute_320x50", "People_320x50", "Loisirs_320x50", "Love_320x50", "Livres_320x50" };
        for (int i = 0; i < rubrics.length; i++) {
            listImageMapping.put(rubrics[i], i);
            listImage.put(i, "default_image");
            listPolaroid.put(rubrics[i], "default_image");
            listMapPub.put(rubrics[i], i);
            listPubId.put(i, pubs[i]);
            // substring(3) drops the three-letter prefix, for example "RubMode" gives "Mode";
            // every rubric name must be at least three characters long.
            listRubName.put(i, rubrics[i].substring(3));
            stabyloColor.put(rubrics[i], colors[i]);
            listCrochets.put(rubrics[i], "file:///android_res/drawable/line_divider.xml");
        }
        // The bound is inclusive, so thirteen screens (0 through 12) get an entry.
        for (int screen = 0; screen <= 12; screen++) listBreadcrumbs.put(screen, "header_detail_img");
        // Periods are "dd/mm-dd/mm" and may cross the year end, as capricorne's "22/12-20/01"
        // does.
        String[][] signs = { { "belier", "21/03-20/04" }, { "taureau", "21/04-21/05" }, { "gemeaux", "22/05-21/06" },
                { "cancer", "22/06-22/07" }, { "lion", "23/07-22/08" }, { "vierge", "23/08-22/09" }, { "balance", "23/09-22/10" },
                { "scorpion", "23/10-22/11" }, { "sagittaire", "23/11-21/12" }, { "capricorne", "22/12-20/01" },
                { "verseau", "21/01-19/02" }, { "poissons", "20/02-20/03" } };
        for (String[] s : signs) {
            // Slot order is period, thumbnail drawable id, big image drawable id, web page; the
            // page address ends with the sign's name. Callers must cast each slot from Object to
            // its type.
            MAP_ASTRO.put(s[0], new Object[] { s[1], R.drawable.default_image, R.drawable.default_image, "http://localhost:8080/astro/" + s[0] });
        }
    }
}
