/*
 * Maps each download State ordinal to a switch case number: DOWNLOADED to 1, DOWNLOADING to 2,
 * every other state to 0.
 */
package app.catalog;

import com.ldf.elle.view.service.download.EvdarixDownload;

public abstract class DownloadStateSwitchMapOne {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[EvdarixDownload.State.values().length];
        // A constant missing from the enum at run time throws NoSuchFieldError; catching it leaves
        // that slot at 0.
        try {
            mapping[EvdarixDownload.State.DOWNLOADED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[EvdarixDownload.State.DOWNLOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
