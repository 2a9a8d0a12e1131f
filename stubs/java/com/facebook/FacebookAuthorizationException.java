// Stand-in for the Facebook SDK 4.x (a sign-in service): a login the user or Facebook refused.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
