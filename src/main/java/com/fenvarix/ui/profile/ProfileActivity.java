/*
 * Displays the current user's profile: name, designation, working days and hours, biography, photo
 * and a two-column product grid. Every onResume repopulates the screen from UserManager, and the
 * reload action logs in again to refresh that user first. Product taps open ViewProductActivity
 * and the photo opens a full-screen image. The edit action, shown only when the user may edit the
 * profile, opens MyProfile with the displayed user.
 */
package com.fenvarix.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.CommonRecyclerView;
import com.cybetor.models.LoginResponse;
import com.cybetor.models.User;
import com.cybetor.models.profile.Product;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.ImageUtils;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.components.CircleImageView;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.ui.managers.UserPreferences;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.profile.MyProfile;

import org.json.JSONException;

public class ProfileActivity extends BaseActivity {

    TextView mName, mDesignation, mHours, mBio, mDays, mHoursHeader, mBioHeader, mProductHeader;

    CircleImageView mProfileIcon;

    CommonRecyclerView mProducts;

    /**
     * The user last shown; the photo click and the edit action read it, so they follow the latest
     * inflateData call.
     */
    User user;

    MenuItem mEditUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        showBackArrow();

        setTitle(R.string.profile);

        bindViews();
    }

    private void bindViews() {
        mHoursHeader = bindText(R.id.text_hours_header);
        mBioHeader = bindText(R.id.text_bio_header);
        mProductHeader = bindText(R.id.text_products_header);

        mDays = bindText(R.id.text_days);
        mHours = bindText(R.id.text_hours);
        mBio = bindText(R.id.bio);

        mName = bindText(R.id.text_name);
        mDesignation = bindText(R.id.text_designation);

        mProfileIcon = (CircleImageView) findViewById(R.id.circle_image_profile);

        mProducts = (CommonRecyclerView) findViewById(R.id.recycler_view_products);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inflateData(UserManager.getCurrentUser());
    }

    /**
     * Section headers use INVISIBLE rather than GONE, so an empty section keeps its space in the
     * layout.
     */
    private void inflateData(final User user) {
        this.user = user;

        mDays.setText(user.days);
        mHours.setText(user.hours);
        // The biography is rendered as HTML.
        mBio.setText(Html.fromHtml(user.bioDescription));

        mName.setText(user.name);
        mDesignation.setText(user.designation);

        if (TextUtils.isEmpty(user.hours)) mHoursHeader.setVisibility(View.INVISIBLE);
        else mHoursHeader.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(user.bioDescription)) mBioHeader.setVisibility(View.INVISIBLE);
        else mBioHeader.setVisibility(View.VISIBLE);

        if (!Utils.isValid(user.products)) mProductHeader.setVisibility(View.INVISIBLE);
        else mProductHeader.setVisibility(View.VISIBLE);

        ImageUtils.load(getApplicationContext(), user.image, mProfileIcon);

        mProducts.setOnItemClickListener(new BaseRecycledAdapter.OnItemClickListener<Product>() {
            @Override
            public void onItemClick(Product product) {
                // ViewProductActivity shows its delete action only when enableDelete is true, and
                // this click does not set it.
                startActivity(ViewProductActivity.class, product);
            }
        });

        mProducts.setGridAdapter(new ProductsAdapter(), user.products, 2);

        mProfileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewImageActivity.navigateWithUrl(ProfileActivity.this, user.image);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        mEditUpload = menu.findItem(R.id.action_edit_upload);
        // Read once, when the menu is built.
        mEditUpload.setVisible(UserManager.getCurrentUser().canEditProfile);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit_upload:
                startActivity(MyProfile.class, user);
                break;
            case R.id.action_reload:
                reload();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void reload() {
        new RequestManager(this).login(UserPreferences.loginRequest(), new OnResponse<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse loginResponse) {
                UserManager.setLoginResponse(loginResponse, false);
                try {
                    inflateData(UserManager.getCurrentUser());
                    MyProfile.handleLoginResponse(getApplicationContext(), loginResponse.toJsonObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Blanks the preference entries stored under the product's url and name keys;
     * ViewProductActivity calls this after a successful delete.
     */
    public static void updateInPref(Context context, Product product) {
        Globals.savePreferences(context, product.urlKey, "");
        Globals.savePreferences(context, product.nameKey, "");
    }
}
