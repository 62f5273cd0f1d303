/* Stand-in for Google Play services' GoogleAuthUtil (play-services-auth is not served): no Google account service on this machine,
 * so a token request fails with GoogleAuthException. */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws IOException, UserRecoverableAuthException, GoogleAuthException {
        throw new GoogleAuthException("no Google account service for " + accountName);
    }
}
