// Stand-in for Google sign-in (a sign-in service, plain): see auth.api.Auth.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    public GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return id;
    }
}
