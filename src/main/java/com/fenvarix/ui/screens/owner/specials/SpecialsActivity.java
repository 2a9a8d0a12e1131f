/*
 * Lists the current salon's specials for the owner and lets the owner delete, edit or preview each
 * one. getSpecials fetches the list for the salon id and special module id and hands it to the
 * base class's adapter. It runs on create, on reload, from the refresh menu item, and after a
 * RESULT_OK return for request code 11. A delete can start from a swipe snackbar, the options
 * dialog or the preview dialog, and all three end in deleteSpecial, which drops the row once the
 * server answers with a true status. Add and edit screens are opened with request code 11, so
 * saving in either leads to a refetch.
 */
package com.fenvarix.ui.screens.owner.specials;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledActivity;
import com.cybetor.models.BaseResponse;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.specials.Special;
import com.cybetor.models.specials.SpecialsRequest;
import com.cybetor.models.specials.SpecialsResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Utils;
import com.bumptech.glide.Glide;
import com.fenvarix.R;

public class SpecialsActivity extends BaseRecycledActivity<Special, SpecialAdapter> {

    /**
     * Position of the row handled by the previous onItemDismiss, or -1 before any swipe. Once set
     * it keeps the last swiped position.
     */
    int previousPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specials);
        setTitle(R.string.specials);
        showBackArrow();
        setEnableSwipe(false);
        getSpecials();
    }

    @Override
    protected void reload() {
        getSpecials();
    }

    private void getSpecials() {
        RequestManager rm = new RequestManager(this);
        // The request carries the salon id and module id. On a true status the list goes to
        // setVerticalAdapter, and otherwise the server message is shown in an alert with the
        // adapter left as it was.
        rm.getOwnerSpecials(new SpecialsRequest(UserManager.getMySalon().salonId,
                UserManager.getSpecialModuleId()), new OnResponse<SpecialsResponse>() {
            @Override
            public void onResponse(SpecialsResponse response) {
                if (response.status) {
                    setVerticalAdapter(response.specialsList);
                } else {
                    showAlert(response.message, null);
                }
            }
        });
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected SpecialAdapter newAdapter() {
        return new SpecialAdapter();
    }

    @Override
    protected void onItemDismiss(final int position) {

        super.onItemDismiss(position);
        // Rebinds the row swiped before this one so it is drawn again from its data.
        if (previousPosition != -1) adapter.notifyItemChanged(previousPosition);
        final Special swiped = items.get(position);
        showSnackBar(recyclerView, R.string.delete_special, R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The special was read at the swiped position when the swipe happened, not when
                // confirm is tapped.
                deleteSpecial(swiped);
            }
        }).setCallback(new Snackbar.Callback() {

            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Runs however the snackbar closes, including after confirm, and rebinds the
                // swiped position so the row is redrawn.
                adapter.notifyItemChanged(position);
            }

        });
        // Kept so the next swipe can rebind this row.
        previousPosition = position;
    }

    /**
     * Sends the delete for this special's id under the current salon and module. The row is
     * removed from the adapter only on a true status, and the server message is shown either way.
     */
    private void deleteSpecial(final Special special) {

        String salonId = UserManager.getMySalon().getSalonId();
        String moduleId = UserManager.getSpecialModuleId();
        // The three-argument form adds the special's id to the same salon and module pair that the
        // list request uses.
        SpecialsRequest specialsRequest = new SpecialsRequest(salonId, moduleId, special.specialsId);

        RequestManager requestManager = new RequestManager(this);
        requestManager.deleteSpecial(specialsRequest, new OnResponse<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                showToast(response.message);
                // The Special object is passed rather than a position.
                if (response.status) adapter.deleteAndNotify(special);
            }
        });

    }

    @Override
    protected void onItemEdit(int position) {

        super.onItemEdit(position);
        Special special = items.get(position);
        // Request code 11 matches the onActivityResult case that refetches the list.
        EditSpecial.edit(this, special, 11);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public void onItemClick(Special special) {
        // TextUtils.isEmpty is true for null or "", so Preview is offered only when the special
        // has an image string.
        showOptions(special, !TextUtils.isEmpty(special.specialsImage));
    }

    private void showOptions(final Special special, boolean hasImage) {

        String[] actions;
        // The dialog's which index follows array order: 0 Delete, 1 Edit, 2 Preview. Preview sits
        // last, so the two-item array keeps the same indexes.
        if (hasImage) actions = new String[]{"Delete", "Edit", "Preview"};
        else actions = new String[]{"Delete", "Edit"};
        showOptionAlert(special.specialsTitle, actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // This snackbar has no dismissal callback, unlike the swipe path, because
                        // no row was swiped.
                        showSnackBar(recyclerView, R.string.delete_special, R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteSpecial(special);
                            }
                        });
                        break;
                    case 1:
                        EditSpecial.edit(SpecialsActivity.this, special, 11);
                        break;
                    case 2:
                        // Reached only when hasImage was true, since the two-item array has no
                        // index 2.
                        showFullScreenDialog(SpecialsActivity.this, special);

                }
            }
        });

    }

    private void showFullScreenDialog(SpecialsActivity specialsActivity, Special special) {
        final Dialog dialog = new Dialog(specialsActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.specials_preview);
        TextView textView = dialog.findViewById(R.id.special_preview_text_title);
        TextView textDone = dialog.findViewById(R.id.special_preview_done);
        TextView textDelete = dialog.findViewById(R.id.special_preview_delete);
        ImageView img = dialog.findViewById(R.id.preview_image);
        TextView textDesc = dialog.findViewById(R.id.special_preview_text_desc);
        textView.setText(special.specialsTitle);
        textDesc.setText(special.specialsDescription);
        // The image string is parsed as a Uri. On the showOptions path it is known to be
        // non-empty.
        Glide.with(this).load(Uri.parse(special.specialsImage)).into(img);
        dialog.show();
        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        textDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete from the preview asks for confirmation first. On the positive button the
                // preview is dismissed and the delete is sent, while any other button leaves the
                // preview open.
                showConfirmationAlert(getString(R.string.are_you_sure_to_delete_special), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dial, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                deleteSpecial(special);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_note:
                // Opened with code 11, like Edit, so a RESULT_OK from the add screen refetches.
                // This case falls through to super, while refresh returns true directly.
                startActivityForResult(AddSpecial.class, 11);
                break;
            case R.id.action_refresh:
                getSpecials();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.log(this, "getClass().getCanonicalName() : " + getClass().getCanonicalName());
        Utils.log(this, "requestCode :  " + requestCode);
        Utils.log(this, "resultCode :  " + resultCode);
        Utils.log(this, "data : " + data);
        // Only RESULT_OK with request code 11 refetches. Every path still reaches
        // super.onActivityResult.
        switch (resultCode) {
            case Activity.RESULT_OK:

                switch (requestCode) {
                    case 11:
                        getSpecials();
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
