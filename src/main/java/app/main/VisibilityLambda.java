/*
 * Defines a coroutine body that shows the main screen's subscription label only for non-premium
 * users and then refreshes the account button. Two variants exist, 0 and any other value, and both
 * do the same work. The body never suspends and runs straight through to Unit. Because it changes
 * view state, it has to be started on Android's main thread.
 */
package app.main;

import android.widget.TextView;

import com.ldf.elle.view.ui.MainActivity;

import java.util.List;

import ads.UserSession;
import app.util.ViewExtensions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Takes two arguments, a scope and a continuation, matching the arity 2 passed to super.
 */
public final class VisibilityLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int variant;
    public final MainActivity activity;

    /**
     * The variant and activity are kept so that create can build fresh copies of this instance.
     */
    public VisibilityLambda(MainActivity activity, Continuation continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.activity = activity;
    }

    /**
     * Returns a new instance bound to the given continuation, with the same activity. Variant 0
     * stays 0, and any other value becomes 1.
     */
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new VisibilityLambda(activity, continuation, 0);
            default:
                return new VisibilityLambda(activity, continuation, 1);
        }
    }

    /**
     * Each call builds a fresh instance through create and runs it at once with Unit, so this
     * instance's own state is never reused between runs.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope)obj;
                Continuation continuation = (Continuation)obj2;
                return ((VisibilityLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                CoroutineScope coroutineScope2 = (CoroutineScope)obj;
                continuation = (Continuation)obj2;
                return ((VisibilityLambda) create(coroutineScope2, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Both branches are identical. throwOnFailure rethrows a failed result before any view is
     * touched.
     */
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                List list = MainActivity.bottomNavIds;
                MainActivity mainActivity = this.activity;
                TextView textView = mainActivity.getBinding().subscription;
                UserSession userSession = UserSession.INSTANCE;
                // For example, a premium session hides the label (false), while a non-premium one
                // shows it.
                ViewExtensions.setVisible(textView, !UserSession.isPremium());
                mainActivity.updateAccountButton();
                return Unit.INSTANCE;
            default:
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                list = MainActivity.bottomNavIds;
                mainActivity = this.activity;
                textView = mainActivity.getBinding().subscription;
                userSession = UserSession.INSTANCE;
                ViewExtensions.setVisible(textView, !UserSession.isPremium());
                mainActivity.updateAccountButton();
                return Unit.INSTANCE;
        }
    }
}
