/*
 * Handles clicks on a reset-password screen, choosing the action by an index fixed at
 * construction. Index 0 logs an analytics event, switches the validate button to its loading state
 * and launches a coroutine on the fragment's scope that runs a TaskLambda built with selector 6
 * and the fragment. Any other index asks the hosting activity to go back.
 */
package app.auth;

import android.view.View;

import ads.AnalyticsTracker;

import app.account.TaskLambda;

import androidx.fragment.app.FragmentActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LoginClickListener implements View.OnClickListener {
    public final int index;
    public final ResetPasswordFragment fragment;

    public LoginClickListener(ResetPasswordFragment resetPasswordFragment, int index) {
        this.index = index;
        this.fragment = resetPasswordFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ResetPasswordFragment resetPasswordFragment = this.fragment;
        switch (this.index) {
            case 0:
                AnalyticsTracker.logEvent(8, "confirmation_mail", AnalyticsTracker.instance, "reset_password_confirmation_adresse_mail_sent");
                // The button is set to loading before the coroutine starts, so it already shows
                // progress while the task runs.
                resetPasswordFragment.getBinding().validate.setLoading(true);
                BuildersKt.launch(resetPasswordFragment.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new TaskLambda(6, resetPasswordFragment));
                return;
            default:
                FragmentActivity activity = resetPasswordFragment.getActivity();
                // getActivity() returns null once the fragment is detached, and the back press is
                // then skipped.
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
        }
    }
}
