package com.fenvarix.ui.screens.owner.specials;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cybetor.models.specials.Special;
import com.cybetor.models.specials.SpecialsRequest;
import com.cybetor.network.ImageUtils;
import com.cybetor.network.RequestManager;
import com.fenvarix.R;

/**
 * The special form filled with an existing special (extra under Special's simple name); saving
 * updates it, with a newly picked image if there is one.
 */
public class EditSpecial extends AddSpecial {

    Special special;

    public static void edit(Activity activity, Special special, int requestCode) {
        Intent intent = new Intent(activity, EditSpecial.class);
        intent.putExtra(Special.class.getSimpleName(), special);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.edit_special);
        special = getIntent().getParcelableExtra(Special.class.getSimpleName());
        mTitle.setText(special.specialsTitle);
        mDescription.setText(special.specialsDescription);
        mVideoUrl.setText(special.specialsVideoURL);
        mDateSpecific.setChecked(special.isDateOn());
        mStartDate.setText(special.specialsStartDate);
        mEndDate.setText(special.specialsEndDate);
        mStatus.setChecked(special.isStatusOn());
        mPush.setChecked(special.isNotifyUsersOn());
        if (!TextUtils.isEmpty(special.specialsImage)) {
            ImageUtils.load(this, special.specialsImage, mImage);
        }
    }

    @Override
    protected String specialsId() {
        return special.specialsId;
    }

    @Override
    protected void send(SpecialsRequest request) {
        new RequestManager(this).updateSpecial(request, image, this::onSaved);
    }
}
