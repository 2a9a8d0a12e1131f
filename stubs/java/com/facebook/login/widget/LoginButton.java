// Stand-in for the Facebook SDK 4.x log-in button (a sign-in service): a plain button that opens
// the stand-in FacebookActivity for LoginManager's request code. That screen returns at once
// without a log-in, so the app's callback gets onCancel and no profile.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;

public class LoginButton extends Button {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) getContext();
                activity.startActivityForResult(new Intent(activity, FacebookActivity.class), LoginManager.REQUEST_CODE);
            }
        });
    }
}
