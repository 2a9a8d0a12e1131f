/*
 * Shows a short, full-width notification strip as a dialog pinned to the top or bottom edge of the
 * screen, coloured yellow, green or red for warning, success or failure. Each constructor picks a
 * slide animation style from the position, passes the layout to bind, looks up the message, icon
 * and background views, and then sizes and places the window. The instance show methods fill in
 * the text and colour and call show, and each static helper builds a new dialog per call so a
 * notification takes one line.
 */
package com.cybetor.ui.components;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybetor.R;
import com.cybetor.base.BaseDialog;
import com.cybetor.utils.DisplayMetricsUtils;

public class NotificationPanelDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    ImageView mIcon;
    TextView mTextMessage;
    RelativeLayout mNotificationBackground;
    /**
     * Read by setWindowParams to choose bottom or top gravity; only the two-argument constructor
     * sets it, so the one-argument constructor always gives a top panel.
     */
    private boolean showAtBottom = false;

    /**
     * Window features must be requested before content is added, so requestWindowFeature precedes
     * bind, and initViews follows bind because findViewById can only find views once the layout is
     * in place.
     */
    public NotificationPanelDialog(Context mMainActivity) {
        super(mMainActivity, styleTopNotification());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bind(R.layout.dialog_notification_panel);
        initViews();
        setWindowParams();
        setOnDismissListener(this);
    }

    /**
     * The animation style has to be known when super runs, so the ternary is evaluated there;
     * showAtBottom is assigned before setWindowParams, which reads it.
     */
    public NotificationPanelDialog(Context mMainActivity, boolean showAtBottom) {
        super(mMainActivity, (showAtBottom) ? styleFooterNotification() : styleTopNotification());
        this.showAtBottom = showAtBottom;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bind(R.layout.dialog_notification_panel);
        initViews();
        setOnDismissListener(this);
        setWindowParams();
    }

    private static int styleTopNotification() {
        return R.style.StyleAnimationUpBottom;
    }

    private static int styleFooterNotification() {
        return R.style.StyleAnimationBottomUp;
    }

    private void initViews() {
        mTextMessage = (TextView) findViewById(R.id.text_message);
        mIcon = (ImageView) findViewById(R.id.image_icon_msg);
        mNotificationBackground = (RelativeLayout) findViewById(R.id.layout_notification);
    }

    /**
     * The WRAP_CONTENT layout set first is overridden by the attributes below: the width becomes
     * the screen width in pixels and the height 100 dp converted to pixels. ColorDrawable(0) is
     * fully transparent, so only the layout's own background shows, and x and y are 0, so the
     * panel is centred horizontally and sits flush against the chosen edge.
     */
    private void setWindowParams() {
        Window window = getWindow();
        assert window != null;
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.x = 0;
        if (showAtBottom) {
            windowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            windowParams.y = 0;
        } else {
            windowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            windowParams.y = 0;
        }
        windowParams.width = DisplayMetricsUtils.getScreenWidthPx();
        windowParams.height = displayHeight();
        window.setAttributes(windowParams);
    }

    private int displayHeight() {
        return (int) DisplayMetricsUtils.convertDpToPixel(100);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * The colour resource is looked up on every call, and the icon stays visible here and in
     * showSuccess and showFailure.
     */
    public void showWarning(String message) {
        mTextMessage.setText(message);
        mNotificationBackground.setBackgroundColor(getContext().getResources().getColor(R.color.yellow));
        show();
    }

    public void showSuccess(String message) {
        mTextMessage.setText(message);
        mNotificationBackground.setBackgroundColor(getContext().getResources().getColor(R.color.green));
        show();
    }

    public void showFailure(String message) {
        mTextMessage.setText(message);
        mNotificationBackground.setBackgroundColor(getContext().getResources().getColor(R.color.red));
        show();
    }

    /**
     * Sets no colour, so the layout's own background stays, and hides the icon; because each
     * static helper builds a new dialog, the hidden icon never carries over to later
     * notifications.
     */
    public void showSimple(String message) {
        mTextMessage.setText(message);
        mIcon.setVisibility(View.GONE);
        show();
    }


    /**
     * Gives the same top panel as showSuccess(Context, String), since the one-argument constructor
     * also leaves showAtBottom false.
     */
    public static void showSuccessNotification(Context mainActivity, String message) {
        new NotificationPanelDialog(mainActivity).showSuccess(message);
    }

    /**
     * The dialog is built before getString runs, so an id that is not a string resource throws
     * Resources.NotFoundException and the built dialog is never shown.
     */
    public static void showSuccessNotification(Context mainActivity, int resourceStringId) {
        new NotificationPanelDialog(mainActivity).showSuccess(mainActivity.getString(resourceStringId));
    }

    public static void showSimple(Context mainActivity, int resourceStringId) {
        new NotificationPanelDialog(mainActivity).showSimple(mainActivity.getString(resourceStringId));
    }

    /**
     * No reference to the new dialog is kept, so the caller cannot cancel it later, and the
     * context must be able to host a dialog window.
     */
    public static void showSuccessAtBottom(Context mainActivity, String message) {
        new NotificationPanelDialog(mainActivity, true).showSuccess(message);
    }

    public static void showFailureAtBottom(Context mainActivity, String message) {
        new NotificationPanelDialog(mainActivity, true).showFailure(message);
    }

    public static void showSuccessAtBottom(Context mainActivity, int resourceStringId) {
        new NotificationPanelDialog(mainActivity, true).showSuccess(mainActivity.getString(resourceStringId));
    }

    public static void showFailureAtBottom(Context mainActivity, int resourceStringId) {
        new NotificationPanelDialog(mainActivity, true).showFailure(mainActivity.getString(resourceStringId));
    }

    /**
     * Passing false gives the same top placement and animation as the one-argument constructor.
     */
    public static void showSuccess(Context mainActivity, String message) {
        new NotificationPanelDialog(mainActivity,false).showSuccess(message);
    }
    public static void showFailure(Context mainActivity, String message) {
        new NotificationPanelDialog(mainActivity,false).showFailure(message);
    }

    public static void showSuccess(Context mainActivity, int resourceStringId) {
        new NotificationPanelDialog(mainActivity,false).showSuccess(mainActivity.getString(resourceStringId));
    }
    public static void showFailure(Context mainActivity, int resourceStringId) {
        new NotificationPanelDialog(mainActivity,false).showFailure(mainActivity.getString(resourceStringId));
    }
    /**
     * Warnings have only top-positioned helpers; a bottom warning needs a dialog built with true
     * and its instance showWarning.
     */
    public static void showWarning(Context mainActivity, String message) {
        new NotificationPanelDialog(mainActivity,false).showWarning(message);
    }
    public static void showWarning(Context mainActivity, int resourceStringId) {
        new NotificationPanelDialog(mainActivity,false).showWarning(mainActivity.getString(resourceStringId));
    }
}
