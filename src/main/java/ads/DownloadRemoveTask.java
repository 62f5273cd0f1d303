/*
 * Runs one of two edits on MagazineReader's shared download list, chosen by operation. With 0 it
 * removes the download, saves the list, notifies the listeners and deletes the download's local
 * files. Any other value moves the download to the front of the list and saves it. invoke always
 * returns Unit.INSTANCE.
 */
package ads;

import com.ldf.elle.view.service.download.EvdarixDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class DownloadRemoveTask implements Function0 {

    @Override
    public Object invoke() {
        switch (this.operation) {
        case 0: {
            // removeAll returns true only if at least one entry matched, so the state is reset to
            // NONE only then.
            boolean removed = CollectionsKt.removeAll(MagazineReader.downloads, new EvdarixDownloadFilter(this.download, 0));
            MagazineReader instance = MagazineReader.INSTANCE;
            MagazineReader.saveDownloads();
            if (removed) {
                this.download.setState(EvdarixDownload.State.NONE);
            }

            ArrayList listeners = MagazineReader.pendingDownloads;

            EvdarixDownload dl = this.download;

            // The size is read once, so listeners added during the callbacks are not called in
            // this pass.
            int size = listeners.size();

            for (int i = 0; i < size; i++) {
                ((DownloadRemovalListener) listeners.get(i)).onDownloadRemoved(dl);
            }

            File directory = MagazineReader.getDownloadDir();
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // Files are deleted only when the directory is writable. This step runs even if
            // nothing was removed from the list.
            if (directory.isDirectory() && directory.canWrite()) {
                MagazineReader.deleteRecursively(this.download.getLocalFile());
                MagazineReader.deleteRecursively(this.download.getLocalCompleteFile());
            }

            return Unit.INSTANCE;
        }
        default: {

            List downloads = MagazineReader.downloads;
            // Matching entries are removed before the download is inserted at index 0, so the list
            // ends with this download first.
            CollectionsKt.removeAll(downloads, new EvdarixDownloadFilter(this.download, 1));
            downloads.add(0, this.download);
            MagazineReader instance = MagazineReader.INSTANCE;
            MagazineReader.saveDownloads();

            return Unit.INSTANCE;
        }}
    }
    public DownloadRemoveTask(EvdarixDownload d, int operation) {
        super();
        this.operation = operation;
        this.download = d;
    }

    public final int operation;
    public final EvdarixDownload download;
}
