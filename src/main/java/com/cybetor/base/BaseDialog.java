/*
 * Gives dialogs a shared way to set their content, bind ButterKnife-annotated fields on the dialog
 * itself, and size the window as percentages of the screen through DisplayMetricsUtils. Each bind
 * overload sets the content view first and only then runs ButterKnife, because binding looks views
 * up in that content. The four-argument overloads then apply gravity and percentage sizes to the
 * window attributes. bindCentered picks height and top offset by screen size, shows the dialog,
 * and moves it with update, which replaces the centred gravity with top-left gravity and pixel
 * offsets.
 */
package com.cybetor.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.cybetor.utils.DisplayMetricsUtils;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().setFlags(1024, 1024);
    }

    protected void bind(View view) {
        setContentView(view);
        bind();
    }

    private void bind() {
        // ButterKnife resolves the annotated views against the dialog's current content, so every
        // caller sets the content view before reaching this line.
        ButterKnife.bind(this);
    }

    protected void bind(int viewId) {
        setContentView(viewId);
        bind();
    }

    /**
     * Small screens get 100% width, 85% height and a 60 dp top offset; other screens get 88%
     * height and 65 dp. showAtLocation switches gravity to TOP|LEFT, so the dialog ends up at x 0
     * and y equal to that offset converted to pixels.
     */
    protected void bindCentered(@LayoutRes int viewId) {
        if (DisplayMetricsUtils.isSmallScreen()) {
            bind(viewId, Gravity.CENTER, 100, 85);
            showAtLocation(0, DisplayMetricsUtils.dpToPixel(getContext().getResources(), 60f));
        } else {
            bind(viewId, Gravity.CENTER, 100, 88);
            showAtLocation(0, DisplayMetricsUtils.dpToPixel(getContext().getResources(), 65f));
        }
    }

    protected void bindCentered(View view) {
        if (DisplayMetricsUtils.isSmallScreen()) {
            bind(view, Gravity.CENTER, 100, 85);
            showAtLocation(0, DisplayMetricsUtils.dpToPixel(getContext().getResources(), 60f));
        } else {
            bind(view, Gravity.CENTER, 100, 88);
            showAtLocation(0, DisplayMetricsUtils.dpToPixel(getContext().getResources(), 65f));
        }
    }

    protected void bind(View view, int gravity, int widthPercentage, int heightPercentage) {
        bind(view);
        setWindowParams(gravity, widthPercentage, heightPercentage);
    }

    protected void bind(int viewId, int gravity, int widthPercentage, int heightPercentage) {
        bind(viewId);
        setWindowParams(gravity, widthPercentage, heightPercentage);
    }

    /**
     * The window is set to WRAP_CONTENT first; a width or height percentage above zero then
     * replaces that dimension with the matching share of the screen, and zero or a negative value
     * keeps WRAP_CONTENT. x and y are reset so no offset from an earlier update carries over.
     */
    protected void setWindowParams(int gravity, int widthPercentage, int heightPercentage) {
        Window window = getWindow();
        assert window != null;
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.x = 0;
        params.y = 0;
        if (widthPercentage > 0)
            params.width = DisplayMetricsUtils.getWidthPercentage(widthPercentage);
        if (heightPercentage > 0)
            params.height = DisplayMetricsUtils.getHeightPercentage(heightPercentage);
        window.setAttributes(params);
    }

    public void update(int x, int y) {
        Window window = getWindow();
        assert window != null;
        WindowManager.LayoutParams params = window.getAttributes();
        // With TOP|LEFT gravity, x and y count pixels from the window's top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        window.setAttributes(params);
    }

    public void showAtLocation(int x, int y) {
        // The dialog is shown before its attributes are changed, so the new position applies to
        // the window that is already on screen.
        show();
        update(x, y);
    }

}
