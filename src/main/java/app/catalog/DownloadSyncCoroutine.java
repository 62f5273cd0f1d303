/*
 * Runs one of five coroutine bodies that all do the same thing. Each finds the captured download's
 * index in the catalog fragment and, when the download is listed, refreshes that list item from
 * the download. The int passed to the constructor only picks the variant, and no variant changes
 * the outcome. create copies fragment, download and variant into a new instance bound to a fresh
 * continuation. invoke builds that copy, runs its body immediately and returns Unit.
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

/* Holds five coroutine bodies; the variant field selects which one runs. */
public final class DownloadSyncCoroutine extends SuspendLambda implements Function2 {
    /**
     * Chosen by the caller; values other than 0 to 3 fall to the default branches, and since every
     * body is the same, the value never changes the result.
     */
    public final int variant;
    public final FullCatalogFragment fragment;
    /**
     * The download whose list item is refreshed; this class itself never changes it, unlike
     * variant 1 of DownloadProgressCoroutine, which sets its progress first.
     */
    public final EvdarixDownload download;

    public DownloadSyncCoroutine(FullCatalogFragment fullCatalogFragment, int i, EvdarixDownload evdarixDownload, Continuation continuation) {
        super(2, continuation);
        this.variant = i;
        this.fragment = fullCatalogFragment;
        this.download = evdarixDownload;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0: {
                EvdarixDownload download = this.download;
                return new DownloadSyncCoroutine(this.fragment, 0, download, continuation);
            }
            case 1: {
                EvdarixDownload download = this.download;
                return new DownloadSyncCoroutine(this.fragment, 1, download, continuation);
            }
            case 2: {
                EvdarixDownload download = this.download;
                return new DownloadSyncCoroutine(this.fragment, 2, download, continuation);
            }
            case 3: {
                EvdarixDownload download = this.download;
                return new DownloadSyncCoroutine(this.fragment, 3, download, continuation);
            }
            // Covers variant 4 and any out-of-range value; for example, a variant of 7 comes back
            // as a copy with variant 4.
            default: {
                EvdarixDownload download = this.download;
                return new DownloadSyncCoroutine(this.fragment, 4, download, continuation);
            }
        }
    }

    /**
     * Every case is identical: the copy's invokeSuspend result is dropped and Unit is returned.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (variant) {
            case 0: {
                DownloadSyncCoroutine downloadSyncCoroutine = (DownloadSyncCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                downloadSyncCoroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                DownloadSyncCoroutine downloadSyncCoroutine = (DownloadSyncCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                downloadSyncCoroutine.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                DownloadSyncCoroutine downloadSyncCoroutine = (DownloadSyncCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                downloadSyncCoroutine.invokeSuspend(unit);
                return unit;
            }
            case 3: {
                DownloadSyncCoroutine downloadSyncCoroutine = (DownloadSyncCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                downloadSyncCoroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                DownloadSyncCoroutine downloadSyncCoroutine = (DownloadSyncCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                downloadSyncCoroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        EvdarixDownload download = this.download;
        FullCatalogFragment fragment = this.fragment;
        switch (variant) {
            case 0: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ef_2.b(obj);
                // indexOfDownload gives -1 when the download is not in the fragment's list; the
                // check below keeps updateDownloadItem from ever being called with -1.
                int index = FullCatalogFragment.indexOfDownload(fragment, download);
                if (index != -1) {
                    FullCatalogFragment.updateDownloadItem(fragment, index, download);
                }
                return unit;
            }
            // Variants 1 to 4 repeat the variant 0 lookup and update exactly, so a change meant to
            // apply to every variant has to be made in all five bodies.
            case 1: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ef_2.b(obj);
                int index = FullCatalogFragment.indexOfDownload(fragment, download);
                if (index != -1) {
                    FullCatalogFragment.updateDownloadItem(fragment, index, download);
                }
                return unit;
            }
            case 2: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ef_2.b(obj);
                int index = FullCatalogFragment.indexOfDownload(fragment, download);
                if (index != -1) {
                    FullCatalogFragment.updateDownloadItem(fragment, index, download);
                }
                return unit;
            }
            case 3: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ef_2.b(obj);
                int index = FullCatalogFragment.indexOfDownload(fragment, download);
                if (index != -1) {
                    FullCatalogFragment.updateDownloadItem(fragment, index, download);
                }
                return unit;
            }
            // The same lookup also serves any variant value outside 0 to 3.
            default: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ef_2.b(obj);
                int index = FullCatalogFragment.indexOfDownload(fragment, download);
                if (index != -1) {
                    FullCatalogFragment.updateDownloadItem(fragment, index, download);
                }
                return unit;
            }
        }
    }
}
