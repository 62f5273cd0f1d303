// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin).internal: the sign-in screen. No account service exists
// here, so it returns at once: RESULT_CANCELED with a "cancelled" status and no account.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class SignInHubActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));
        finish();
    }
}
