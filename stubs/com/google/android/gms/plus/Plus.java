/* Stand-in for the retired Google+ API entry points (no registry serves play-services-plus): with no connection (see the
 * GoogleApiClient stand-in), there is no current person nor account. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Object API = "Plus.API";
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) { return null; }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
            // Returns null even for a connected client, where the Google+ API gave the signed-in
            // account's name.
            return null;
        }
    }
}
