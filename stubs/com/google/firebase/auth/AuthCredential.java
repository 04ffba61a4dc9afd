// Stand-in for Firebase Authentication (a sign-in service, plain): see FirebaseAuth.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
