// Stand-in for the Facebook SDK 4.x (a sign-in service): the logged-in Facebook user's profile.
// No one ever logs in here, so there is none.
package com.facebook;

public final class Profile {

    private final String mId;

    private Profile(String id) {
        mId = id;
    }

    /** Null: no Facebook user is logged in. */
    public static Profile getCurrentProfile() {
        return null;
    }

    public String getId() {
        return mId;
    }
}
