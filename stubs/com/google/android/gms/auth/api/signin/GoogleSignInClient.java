// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): starts a sign-in. There is no Google account service
// here: the sign-in screen closes at once as cancelled, so sign-in never succeeds by itself.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public GoogleSignInOptions getOptions() { return options; }

    /** Intent for the sign-in screen (SignInHubActivity, which the app's manifest must declare). */
    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class).setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.clearLastSignedInAccount();
        return Tasks.forResult(null);
    }

    /**
     * Same as signOut here; the real client also revokes the access the user granted to the app.
     */
    public Task<Void> revokeAccess() { return signOut(); }
}
