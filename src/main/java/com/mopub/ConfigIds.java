/*
 * Holds unset static id strings; the Motionlead adapters copy them into fields when each adapter
 * is constructed.
 */
package com.mopub;

public class ConfigIds {
    public static String ID_INMOBI_BANNER;

    public static String ID_INMOBI_INTER;

    public static String ID_ML_BANNER_PUBLISHER;

    public static String ID_ML_BANNER_PLACEMENT;

    public static String ID_ML_INTER_PUBLISHER;

    public static String ID_ML_INTER_PLACEMENT;
}
