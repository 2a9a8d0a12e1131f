/*
 * Base screen that inflates the subclass layout and installs its toolbar as the action bar, with a
 * white back arrow that calls onBackPressed. The toolbar's title, right text and two right images
 * are stored in static fields so that static methods can change them. onCreate and onResume point
 * those fields at this screen, and onDestroy clears them only if no other screen has taken them.
 * Subclasses supply the layout, which must contain R.id.toolbar and its child ids.
 */
package com.fenvarix;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Toolbar views live in static fields, so they hold the views of the most recently created or
 * resumed subclass until that screen is destroyed, and the static methods act on that screen.
 * Before any onCreate they are null.
 */
public abstract class BaseActivity extends com.cybetor.base.BaseActivity {
    private Toolbar toolbar;
    static TextView title;
    static ImageView rightImage;
    static ImageView rightImage2;
    static TextView rightTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the lookups below. The toolbar is dereferenced right away,
        // so the layout has to contain R.id.toolbar.
        setContentView(getLayoutResource());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) toolbar.findViewById(R.id.text_view_toolbar_title);
        rightImage = (ImageView) toolbar.findViewById(R.id.rightImage);
        rightImage2 = (ImageView) toolbar.findViewById(R.id.rightImage2);
        rightTitle = (TextView) toolbar.findViewById(R.id.right_title);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_back);
            // SRC_ATOP paints white only where the icon is opaque, which keeps its shape.
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
        // Tapping the toolbar's navigation icon behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retakes the static fields, so after returning to this screen the static setters act on
        // its toolbar and not on the one left behind.
        title = (TextView) toolbar.findViewById(R.id.text_view_toolbar_title);
        rightImage = (ImageView) toolbar.findViewById(R.id.rightImage);
        rightImage2 = (ImageView) toolbar.findViewById(R.id.rightImage2);
        rightTitle = (TextView) toolbar.findViewById(R.id.right_title);
    }

    @Override
    protected void onDestroy() {
        // Clears the fields only while they still hold this screen's title. If a newer screen has
        // taken them, its views stay in place.
        if (title == toolbar.findViewById(R.id.text_view_toolbar_title)) {
            title = null;
            rightImage = null;
            rightImage2 = null;
            rightTitle = null;
        }
        super.onDestroy();
    }

    protected void diableBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    protected abstract int getLayoutResource();

    public static void setActionBarTitle(String titleStr) {
        title.setText(titleStr);

    }

    public static void setRightTitleText(String titleStr) {
        rightTitle.setText(titleStr);

    }

    /**
     * All three views are hidden first, so each call starts from the same state. Flag 4 keeps
     * rightImage INVISIBLE, so it still takes space. It also adds a LEFT_OF rule placing
     * rightImage2 beside the right title, and no other flag removes that rule.
     */
    public static void setRightSideElement(int flag) {

        // other values hide all
        // 1 means image
        // 2 means text
        // 3 means image & image
        // 4 means text & image
        rightImage.setVisibility(View.GONE);
        rightImage2.setVisibility(View.GONE);
        rightTitle.setVisibility(View.GONE);

        if (flag == 1) {
            rightImage.setVisibility(View.VISIBLE);
        } else if (flag == 2) {
            rightTitle.setVisibility(View.VISIBLE);
        } else if (flag == 3) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage2.setVisibility(View.VISIBLE);
        } else if (flag == 4) {
            rightTitle.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.INVISIBLE);
            rightImage2.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightImage2.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, R.id.right_title);
        }
    }

    public static ImageView getImageView() {

        return rightImage;
    }

    public static ImageView getImageView2() {

        return rightImage2;
    }

    public static TextView getTextView() {

        return rightTitle;
    }
}
