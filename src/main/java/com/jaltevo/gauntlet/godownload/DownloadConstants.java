package com.jaltevo.gauntlet.godownload;

import com.google.android.gms.internal.mlkit_vision_face_bundled.df_2;

public abstract class DownloadConstants {
    /**
     * Built once when the class loads and shared by every user of this field.
     */
    public static final nk.f_2 downloadScope = df_2.b(MainDispatcherHolder.INSTANCE);
}
