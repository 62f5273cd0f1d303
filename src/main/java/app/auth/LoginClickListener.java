package app.auth;

import android.view.View;

import ads.AnalyticsTracker;

import app.account.TaskLambda;

import f0.o_2;

import app.reader.article.w_2;

import reflect.ReflectDeclaration;

/**
 * One class serves two buttons. Index 0 logs the event, puts the confirm button into its loading
 * state and starts the reset task. Any other index navigates back.
 */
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
                ReflectDeclaration[] properties = ResetPasswordFragment.delegatedProperties;
                AnalyticsTracker.logEvent(8, "confirmation_mail", AnalyticsTracker.instance, "reset_password_confirmation_adresse_mail_sent");
                // The loading state is set before the task is handed off.
                resetPasswordFragment.getBinding().confirmButton.setLoading(true);
                w_2.s(resetPasswordFragment.scope, null, null, new TaskLambda(resetPasswordFragment, null, 6), 3);
                return;
            default:
                o_2 activity = resetPasswordFragment.getActivity();
                // With no activity attached, the click is dropped.
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
        }
    }
}
