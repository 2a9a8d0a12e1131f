// Stand-in for Firebase Authentication (not served by Maven Central; a sign-in service): the
// result of a sign-in or sign-up.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
