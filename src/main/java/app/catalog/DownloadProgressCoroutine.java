/*
 * Runs one of two short coroutine bodies that push a download's change into the catalog fragment's
 * list. The constructor overload fixes the variant. The (fragment, position, download) form sets
 * variant 0 and refreshes adapter items at a position. The (fragment, download, progress) form
 * sets variant 1, records a progress value on the download and updates its list item while the
 * download is still listed. create copies the captured values into a fresh instance bound to a new
 * continuation, and invoke runs that copy's body at once.
 */
package app.catalog;

import com.google.android.gms.internal.mlkit_vision_face_bundled.ef_2;
import com.ldf.elle.view.service.download.EvdarixDownload;
import app.reader.article.CoroutineScope;
import core.Unit;
import app.coroutines.core.Continuation;
import coroutinesjvm.SuspendLambda;
import app.coroutine2.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/* Holds two coroutine bodies; the variant field selects which one runs. */
public final class DownloadProgressCoroutine extends SuspendLambda implements Function2 {
    /**
     * Set to 0 or 1 only by the constructor overload, never by a parameter; create reads it to
     * pick the same overload again for the copy.
     */
    public final int variant;
    public final FullCatalogFragment fragment;
    // Adapter position for variant 0, progress value for variant 1.
    public final int position;
    public final EvdarixDownload download;

    /**
     * Variant 0 constructor; the int comes before the download, and that order is what tells it
     * apart from the variant 1 overload further down.
     */
    public DownloadProgressCoroutine(FullCatalogFragment fullCatalogFragment, int i, EvdarixDownload evdarixDownload, Continuation continuation) {
        super(2, continuation);
        this.variant = 0;
        this.fragment = fullCatalogFragment;
        this.position = i;
        this.download = evdarixDownload;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0: {
                int position = this.position;
                EvdarixDownload download = this.download;
                return new DownloadProgressCoroutine(this.fragment, position, download, continuation);
            }
            // Any non-zero variant is rebuilt through the download-first overload, so the copy
            // always has variant 1.
            default: {
                EvdarixDownload download = this.download;
                int position = this.position;
                return new DownloadProgressCoroutine(this.fragment, download, position, continuation);
            }
        }
    }

    /**
     * Builds a fresh copy bound to the given continuation and runs its body immediately; whatever
     * invokeSuspend returns is ignored and Unit is returned.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (variant) {
            case 0: {
                DownloadProgressCoroutine downloadProgressCoroutine = (DownloadProgressCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                downloadProgressCoroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                DownloadProgressCoroutine downloadProgressCoroutine = (DownloadProgressCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                downloadProgressCoroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        int position = this.position;
        EvdarixDownload download = this.download;
        FullCatalogFragment fragment = this.fragment;
        switch (variant) {
            case 0: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ef_2.b(obj);
                // Passes the stored adapter position, a literal 1 and the download to the adapter.
                fragment.adapter.refreshItems(position, 1, download);
                return unit;
            }
            default: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ef_2.b(obj);
                // Example: a progress of 40 for a download at list index 3 sets its progress to 40
                // and updates item 3; an index of -1 means the download is not listed, and then
                // neither the download nor the list is changed.
                int index = FullCatalogFragment.indexOfDownload(fragment, download);
                if (index != -1) {
                    download.setProgress(position);
                    FullCatalogFragment.updateDownloadItem(fragment, index, download);
                }
                return unit;
            }
        }
    }

    /**
     * Variant 1 constructor; here the int is a progress value, kept in the shared position field.
     */
    public DownloadProgressCoroutine(FullCatalogFragment fullCatalogFragment, EvdarixDownload evdarixDownload, int i, Continuation continuation) {
        super(2, continuation);
        this.variant = 1;
        this.fragment = fullCatalogFragment;
        this.download = evdarixDownload;
        this.position = i;
    }
}
