/*
 * Holds one staff row: bind fills in name, designation and avatar and hides email or phone when
 * null. When the holder was built clickable, it remembers the user so that taps on email open a
 * mail chooser and taps on phone open the dialer.
 */
package com.fenvarix.ui.screens.staff;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseListHolder;
import com.cybetor.models.User;
import com.cybetor.network.ImageUtils;
import com.cybetor.ui.components.CircleImageView;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

public class StaffHolder extends BaseListHolder implements View.OnClickListener {

    protected CircleImageView image;
    protected TextView mName;
    protected TextView mDesignation;
    protected TextView mPhone;
    protected TextView mEmail;
    boolean isPhoneEmailClickable = false;

    /**
     * Looks up no views; only the two-argument constructor sets the fields that bind uses.
     */
    public StaffHolder(View view) {
        super(view);
    }

    public StaffHolder(View view, boolean isPhoneEmailClickable) {
        this(view);
        this.isPhoneEmailClickable = isPhoneEmailClickable;

        image = (CircleImageView) view.findViewById(R.id.image_profile);

        mName = bindText(R.id.name);
        mDesignation = bindText(R.id.text_designation);
        mPhone = bindText(R.id.text_phone);
        mEmail = bindText(R.id.email);
    }


    /**
     * Set only when the row is clickable, and refreshed on each bind so a recycled row acts on its
     * current user.
     */
    User user;

    public void bind(User stylist) {

        mName.setText(stylist.name);

        mDesignation.setText(stylist.designation);
        String url = stylist.image;
        ImageUtils.load(view.getContext(), url, image, R.drawable.icon);
        Utils.log(this, "stylist.toString() : " + stylist.toString());
        Utils.log(this, "stylist.email : " + stylist.email);
        Utils.log(this, "stylist.phone : " + stylist.phone);
        // Only null hides a field; an empty string still leaves it visible.
        if (stylist.email == null) {
            mEmail.setVisibility(View.GONE);
        } else {
            mEmail.setVisibility(View.VISIBLE);
        }
        mEmail.setText(stylist.email);

        if (stylist.phone == null) {
            mPhone.setVisibility(View.GONE);
        } else {
            mPhone.setVisibility(View.VISIBLE);
        }
        mPhone.setText(stylist.phone);


        // In clickable mode listeners are added on every bind; otherwise they are never added.
        if (isPhoneEmailClickable) {
            user = stylist;
            enableEmailPhoneClick();
        }
    }

    public void enableEmailPhoneClick(){
        mPhone.setOnClickListener(this);
        mEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{user.email});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                // message/rfc822 with EXTRA_EMAIL as a one-element array asks for mail apps, with
                // this user as the recipient.
                emailIntent.setType("message/rfc822");
                Intent intentE = Intent.createChooser(emailIntent, "Choose an Email client :");
                // NEW_TASK lets startActivity work from a view context that may not be an
                // Activity.
                intentE.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intentE);
                break;
            case R.id.text_phone:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                break;
        }
    }
}
