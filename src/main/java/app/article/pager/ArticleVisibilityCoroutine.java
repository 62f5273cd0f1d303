/*
 * Runs as a coroutine body that shows the article pager's premium offer text and premium offer
 * view when the user session is not premium and hides them when it is. Both mode values do exactly
 * the same work, and create() keeps the mode when it builds a copy for a new continuation.
 * invoke() builds that copy and runs its body at once, so it always returns Unit and never reports
 * suspension.
 */
package app.article.pager;

import android.widget.TextView;

import com.google.android.gms.internal.mlkit_vision_face_bundled.ef_2;
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity;

import java.util.List;

import kotlin.jvm.functions.Function2;

import ads.UserSession;

import app.coroutine2.CoroutineSingletons;
import app.coroutines.core.Continuation;
import app.reader.article.CoroutineScope;
import app.util.ViewExtensions;

import nk.Unit;

import tk.SuspendLambda;

public final class ArticleVisibilityCoroutine extends SuspendLambda implements Function2 {
    /**
     * Chooses the branch in create, invoke and invokeSuspend; 0 and any other value give the same
     * behaviour.
     */
    public final int mode;
    public final ArticlePagerActivity activity;

    public ArticleVisibilityCoroutine(ArticlePagerActivity articlePagerActivity, Continuation continuation, int i) {
        super(2, continuation);
        this.mode = i;
        this.activity = articlePagerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a new instance bound to the same activity and continuation, so invoke's work runs
        // on a copy, not on this instance.
        switch (this.mode) {
            case 0:
                return new ArticleVisibilityCoroutine(this.activity, continuation, 0);
            default:
                return new ArticleVisibilityCoroutine(this.activity, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                ((ArticleVisibilityCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((ArticleVisibilityCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

                ef_2.b(obj);
                List list = ArticlePagerActivity.ITEMS;
                ArticlePagerActivity articlePagerActivity = this.activity;
                TextView textView = articlePagerActivity.getBinding().premiumOfferText;

                UserSession userSession = UserSession.INSTANCE;
                // isPremium is read once for each view, so each view is set from the session value
                // at its own call; a premium user gets both views hidden.
                ViewExtensions.setVisible(textView, !UserSession.isPremium());
                ViewExtensions.setVisible(articlePagerActivity.getBinding().premiumOfferView, !UserSession.isPremium());
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;

                ef_2.b(obj);
                List list2 = ArticlePagerActivity.ITEMS;
                ArticlePagerActivity articlePagerActivity2 = this.activity;
                TextView textView2 = articlePagerActivity2.getBinding().premiumOfferText;

                UserSession userSession2 = UserSession.INSTANCE;
                ViewExtensions.setVisible(textView2, !UserSession.isPremium());
                ViewExtensions.setVisible(articlePagerActivity2.getBinding().premiumOfferView, !UserSession.isPremium());
                return Unit.INSTANCE;
        }
    }
}
