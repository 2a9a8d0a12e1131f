// Stand-in for the Facebook SDK 4.x (a sign-in service): an SDK failure.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
