package com.cybetor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Forwards UI helpers to the host activity. The host must be a BaseActivity, or the cast in
 * onAttach throws ClassCastException.
 */
public class BaseFragment extends Fragment implements View.OnClickListener{

    protected View view;
    protected BaseActivity activity;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Helpers without a view argument (bindText(int), bindImage, bindListView) use this field,
        // so they work only after onViewCreated.
        this.view = view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A subclass returns a layout id here. 0 means none, and Fragment's default onCreateView
        // is used instead.
        int id = onCreateViewId();
        if (id != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(id, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected int onCreateViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the forwarding helpers below. Each helper needs onAttach to have run first.
        activity = (BaseActivity) context;
    }

    protected ImageView bindImage(int imageId) {
        return (ImageView) view.findViewById(imageId);
    }

    public void setTitle(int title) {
        activity.setTitle(title);
    }

    public void setSubTitle(String subTitle) {
        activity.setSubTitle(subTitle);
    }

    public void showBackArrow() {
        activity.showBackArrow();
    }

    protected TextView bindText(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    /**
     * This function is to bind a text view from the view of the fragment
     */
    protected TextView bindText(int id) {
        return (TextView) view.findViewById(id);
    }

    /**
     * This function is to bind a listview from the view of the fragment
     */
    protected ListView bindListView(int id) {
        return (ListView) view.findViewById(id);
    }

    protected LinearLayout bindLinear(View view, int id) {
        return (LinearLayout) view.findViewById(id);
    }

    /**
     * Function to show progress dialog
     */
    public void showProgress(int messageId) {
        activity.showProgress(messageId);
    }

    /**
     * Function to show toast message
     */
    public void showToast(int messageId) {
        activity.showToast(messageId);
    }

    /**
     * Function to show toast message
     */
    public void showToast(String message) {
        activity.showToast(message);
    }

    /**
     * Dismiss the progress dialog if it is visible
     */
    public void dismissProgress() {
        activity.dismissProgress();
    }

    /**
     * This function is to get the application context
     */
    protected Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    /**
     * Function to show snack bar
     */
    protected Snackbar showSnackBar(View layout, int messageId, int snackBarAction, View.OnClickListener listener) {
        return activity.showSnackBar(layout, messageId, snackBarAction, listener);
    }

    /**
     * Function to show alert dialog box
     */
    protected void showAlert(String message) {
        activity.showAlert(message, null);
    }

}
