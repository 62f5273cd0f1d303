/*
 * Holds one FileDownloadApi, created by DownloadApiFactory.INSTANCE on first access, then reused.
 */
package com.jaltevo.gauntlet.godownload;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class DownloadConstants {
    public static final Lazy<FileDownloadApi> downloadScope = LazyKt.lazy(DownloadApiFactory.INSTANCE);
}
