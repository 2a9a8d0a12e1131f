// Stand-in for the Facebook SDK 4.x (a sign-in service): keeps the login callback in the callback
// manager it is registered with. There is no Facebook login to start, so no result comes back;
// logOut leaves no one logged in.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class LoginManager {

    /** The request code of the Facebook login screen. */
    public static final int REQUEST_CODE = 0xface;
    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null)
            sInstance = new LoginManager();
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManager.Impl))
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, callback);
    }

    public void logOut() {
    }
}
