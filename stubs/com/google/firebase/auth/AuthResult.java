// Stand-in for Firebase Authentication (a sign-in service, plain): see FirebaseAuth.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
