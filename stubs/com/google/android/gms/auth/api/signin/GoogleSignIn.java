// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): entry point.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {}
    private static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) { return new GoogleSignInClient(activity, options); }
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) { return new GoogleSignInClient(context, options); }

    /**
     * Ignores the context and returns only the account kept in memory by the last successful
     * getSignedInAccountFromIntent, so it is null in a new process; Play services keep the
     * signed-in account across restarts.
     */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) { return lastAccount; }
    static synchronized void clearLastSignedInAccount() { lastAccount = null; }

    /** The account in a sign-in result intent, or an ApiException with the result's status. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        GoogleSignInAccount account = data.getParcelableExtra("googleSignInAccount");
        if (account == null) {
            Status status = data.getParcelableExtra("googleSignInStatus");
            return Tasks.forException(new ApiException(status != null ? status : Status.RESULT_INTERNAL_ERROR));
        }
        synchronized (GoogleSignIn.class) { lastAccount = account; }
        return Tasks.forResult(account);
    }
}
