/*
 * Builds the login request from the user's credentials, salon code, device type and push token. It
 * also sets a flag to "1" only when the running app's package name equals the DEMO salon's package
 * name, and to "0" otherwise.
 */
package com.cybetor.models.login;

import android.content.Context;

import com.cybetor.constants.Constants;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.utils.Utils;

public class LoginRequest extends BaseRequest {

    String email;
    String password;
    String salon_code;
    String device_type;
    String push_token;

    /**
     * Final, so each constructor path must assign it; the if/else below sets it exactly once.
     */
    private final String is_login_master_staff_app;

    public LoginRequest(Context context, String email, String password, String salon_code, String device_type, String push_token) {
        this.email = email;

        this.password = password;
        this.salon_code = salon_code;
        this.device_type = device_type;
        this.push_token = push_token;

        Utils.log("context.getPackageName() : " + context.getPackageName());
        Utils.log("Constants.Salons.DEMO.getSalonPackageName() : " + Constants.Salons.DEMO.getSalonPackageName());
        // An exact, case-sensitive string match; any other package, including a differently named
        // build of the same app, yields "0".
        if (context.getPackageName().equals(Constants.Salons.DEMO.getSalonPackageName())) {
            is_login_master_staff_app = "1";
        } else {
            is_login_master_staff_app = "0";
        }
    }

}
