/*
 * A compound view that inflates an image and a text line from view_add_product. Instances made in
 * code are display-only, center-cropped images 150 dp tall. Instances inflated from XML read
 * AddProductView attributes by position for the icon, scale type, adjustViewBounds, text and
 * display mode.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybetor.utils.DisplayMetricsUtils;
import com.fenvarix.R;

public class AddProductView extends RelativeLayout {

    TextView mText;
    public ImageView mIcon;


    public AddProductView(Context context) {
        super(context);
        init(context);

        setDisplayOnly();
        setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The icon's layout params are cast to RelativeLayout.LayoutParams, which holds only if
        // its parent in the inflated layout is a RelativeLayout.
        LayoutParams lp = (LayoutParams) mIcon.getLayoutParams();
        lp.height = (int)DisplayMetricsUtils.convertDpToPixel(150f);
        mIcon.setLayoutParams(lp);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_add_product, this, true);
        mIcon=(ImageView)findViewById(R.id.image);
        mText=(TextView)findViewById(R.id.text_click_here);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public AddProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        // The attributes are read by their index in the styleable array, so reordering that
        // declaration changes what each read gets.
        TypedArray array =context.obtainStyledAttributes(attrs,R.styleable.AddProductView);

        // The default of -1 makes setIcon do nothing, which keeps the layout's own image.
        int icon=array.getResourceId(0,-1);
        setIcon(icon);

        setAdjustViewBounds(array.getBoolean(2,false));
        // The default of -1 matches no case in setScale, so the layout's scale type stays.
        setScale(array.getInt(1,-1));

        String name =array.getString(3);
        if(name!=null)
        setName(name);

        // The default of 2 means display-only; any other value shows the text.
        int displayMode =array.getInt(4,2);
        // Recycled only after the last attribute read.
        array.recycle();

        if(displayMode==2)
        setDisplayOnly();
        else
        setAddText();
    }

    private void setAdjustViewBounds(boolean aBoolean) {
        mIcon.setAdjustViewBounds(aBoolean);
    }
    public void setDisplayOnly(){
        mText.setVisibility(GONE);
    }

    public void setAddText() {
        mText.setVisibility(VISIBLE);
    }

    /**
     * Values 0 to 7 map to scale types in this order; any other value leaves the scale type
     * unchanged.
     */
    private void setScale(int index) {
        switch (index)
        {
            case 0:
                mIcon.setScaleType(ImageView.ScaleType.MATRIX);
                break; case 1:
                mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                break; case 2:
                mIcon.setScaleType(ImageView.ScaleType.FIT_START);
                break; case 3:
                mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break; case 4:
                mIcon.setScaleType(ImageView.ScaleType.FIT_END);
                break; case 5:
                mIcon.setScaleType(ImageView.ScaleType.CENTER);
                break; case 6:
                mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break; case 7:
                mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
        }
    }

    public void setScaleType(ImageView.ScaleType CENTER_CROP) {
        mIcon.setScaleType(CENTER_CROP);
    }

    public void setName(String name){
        mText.setText(name);
    }
    /**
     * Zero and negative ids are ignored.
     */
    public void setIcon(@DrawableRes int icon){
        if(icon>0)
        mIcon.setImageResource(icon);
    }



}
