// Stand-in for the Facebook SDK 4.x (a sign-in service): what a successful Facebook login gives.
// No login succeeds here, so none is ever made.
package com.facebook.login;

public class LoginResult {

    private LoginResult() {
    }
}
