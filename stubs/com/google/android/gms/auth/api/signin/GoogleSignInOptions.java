// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestId().requestProfile().build();

    private final Set<Scope> scopes;
    private final String serverClientId;
    private final boolean idTokenRequested;
    private final boolean emailRequested;

    private GoogleSignInOptions(Set<Scope> scopes, String serverClientId, boolean idTokenRequested, boolean emailRequested) {
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
        this.serverClientId = serverClientId;
        this.idTokenRequested = idTokenRequested;
        this.emailRequested = emailRequested;
    }

    public Set<Scope> getScopes() { return scopes; }
    public String getServerClientId() { return serverClientId; }
    public boolean isIdTokenRequested() { return idTokenRequested; }
    public boolean isEmailRequested() { return emailRequested; }

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();
        private String serverClientId;
        private boolean idToken;
        private boolean email;

        public Builder() {}

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            serverClientId = options.serverClientId;
            idToken = options.idTokenRequested;
            email = options.emailRequested;
        }

        public Builder requestId() { scopes.add(new Scope("openid")); return this; }
        public Builder requestProfile() { scopes.add(new Scope("profile")); return this; }
        public Builder requestEmail() { email = true; scopes.add(new Scope("email")); return this; }
        public Builder requestScopes(Scope scope, Scope... more) { scopes.add(scope); Collections.addAll(scopes, more); return this; }

        public Builder requestIdToken(String clientId) {
            if (serverClientId != null && !serverClientId.equals(clientId)) throw new IllegalArgumentException("two different server client ids provided");
            serverClientId = clientId;
            idToken = true;
            return this;
        }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(scopes, serverClientId, idToken, email); }
    }
}
