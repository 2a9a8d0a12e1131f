// Stand-in for the Facebook SDK 4.x (a sign-in service): routes the activity result of a Facebook
// screen to the callback registered for its request code. No Facebook screen exists here, so a
// login result that comes back can only be a cancel.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** Keeps the callbacks by request code. */
    class Impl implements CallbackManager {
        private final Map<Integer, FacebookCallback<?>> mCallbacks = new HashMap<>();

        public void registerCallback(int requestCode, FacebookCallback<?> callback) {
            mCallbacks.put(requestCode, callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            FacebookCallback<?> callback = mCallbacks.get(requestCode);
            if (callback == null)
                return false;
            if (requestCode == LoginManager.REQUEST_CODE)
                callback.onCancel();
            return true;
        }
    }
}
