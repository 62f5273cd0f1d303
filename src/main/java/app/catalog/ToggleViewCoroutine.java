/*
 * Runs one of two UI refresh bodies for the catalog fragment on a coroutine. Variant 0 refreshes
 * the header adapter, then the main adapter, then rebuilds the fragment's items. Variant 1
 * refreshes the main adapter and shows the non-premium layout only when the session is not
 * premium. create copies the fragment into a new instance bound to a fresh continuation, and
 * invoke runs that copy at once and returns Unit.
 */
package app.catalog;

import android.widget.LinearLayout;
import com.google.android.gms.internal.mlkit_vision_face_bundled.ef_2;
import app.reader.article.CoroutineScope;
import core.Unit;
import app.coroutines.core.Continuation;
import coroutinesjvm.SuspendLambda;
import app.coroutine2.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import ads.UserSession;
import app.util.ViewExtensions;

/* Holds two coroutine bodies; the variant field selects which one runs. */
public final class ToggleViewCoroutine extends SuspendLambda implements Function2 {
    public final int variant;
    public final FullCatalogFragment fragment;

    /**
     * Unlike the download coroutines, the variant is the last parameter, after the continuation.
     */
    public ToggleViewCoroutine(FullCatalogFragment fullCatalogFragment, Continuation continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.fragment = fullCatalogFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new ToggleViewCoroutine(this.fragment, continuation, 0);
            // Any non-zero variant is copied as 1.
            default:
                return new ToggleViewCoroutine(this.fragment, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (variant) {
            case 0: {
                ToggleViewCoroutine toggleViewCoroutine = (ToggleViewCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                toggleViewCoroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                ToggleViewCoroutine toggleViewCoroutine = (ToggleViewCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                toggleViewCoroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object it) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        FullCatalogFragment fragment = this.fragment;
        switch (variant) {
            case 0: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ef_2.b(it);
                fragment.headerAdapter.refresh();
                fragment.adapter.refreshAll();
                FullCatalogFragment.rebuildItems(fragment);
                return unit;
            }
            default: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ef_2.b(it);
                fragment.adapter.refreshAll();
                // The layout is looked up from the fragment's binding each time this body runs.
                LinearLayout linearLayout = fragment.getBinding().nonPremiumLayout;
                UserSession userSession = UserSession.INSTANCE;
                // Visibility follows the premium flag read at this moment: a premium user hides
                // the layout, a non-premium user sees it, and it is recomputed on every run.
                ViewExtensions.setVisible(linearLayout, !UserSession.isPremium());
                return unit;
            }
        }
    }
}
