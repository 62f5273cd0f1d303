/*
 * Shows an empty layout. Only when UserManager already has a user does it set RESULT_OK and finish
 * at once; otherwise it stays open with the default cancelled result.
 */
package com.ldf.elle.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.ldf.elle.manager.UserManager;

/** The older versions' sign-in screen: finishes with RESULT_OK once a user is signed in. */
public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new LinearLayout(this));
        if (UserManager.getUser() != null) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
