// Stand-in for Firebase Authentication (not served by Maven Central; a sign-in service): the
// signed-in account, known by its uid.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String mUid;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
