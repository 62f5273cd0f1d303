/*
 * Callbacks for one removed download and for all downloads removed.
 */
package ads;

import com.ldf.elle.view.service.download.EvdarixDownload;

public interface DownloadRemovalListener {

    void onDownloadRemoved(EvdarixDownload download);

    void onAllDownloadRemoved();
}
