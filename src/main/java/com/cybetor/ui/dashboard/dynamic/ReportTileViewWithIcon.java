/*
 * A FrameLayout tile that shows a title, a value line and a remote icon. The gravity of the value
 * text can be chosen by a constructor flag. Tiles with a "$" prefix have their current value
 * reformatted as currency before display.
 */
package com.cybetor.ui.dashboard.dynamic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.R;
import com.cybetor.models.dashboard.dynamic.ReportTile;
import com.cybetor.models.dashboard.dynamic.TileValue;
import com.cybetor.network.ImageUtils;
import com.cybetor.utils.Utils;

public class ReportTileViewWithIcon extends FrameLayout {

     TextView mValueText;
     TextView mTitle;
     ImageView mIcon;

    public ReportTileViewWithIcon(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    /**
     * A flag of 1 centres the value text and 2 left-aligns it. Any other number keeps the gravity
     * from the layout.
     */
    public ReportTileViewWithIcon(@NonNull Context context, int isRetailPdv) {
        super(context);
        init(context, null);
        if (isRetailPdv == 1) {
            makeTileWithIcon();
        } else if (isRetailPdv == 2) {
            makeTileServiceRetail();
        }
    }

    public ReportTileViewWithIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_staff_report_tile, this, true);
        mValueText = (TextView) findViewById(R.id.text_value);
        mTitle = (TextView) findViewById(R.id.text_title);
        mIcon = (ImageView) findViewById(R.id.icon);
    }


    public void setData(String titleText, String mainTextPostfix, String url) {
        mTitle.setText(titleText);
        mValueText.setText(mainTextPostfix);
        ImageUtils.load(getContext(), url, mIcon);
    }

    public void makeTileServiceRetail (){
        mValueText.setGravity(Gravity.LEFT);
    }

    public void makeTileWithIcon (){
        mValueText.setGravity(Gravity.CENTER);
    }

    /**
     * prefix is dereferenced directly, so a tile reaching here needs a non-null prefix. With "$",
     * current is parsed, formatted as currency and stripped of every "$", and the prefix then adds
     * one back in front.
     */
    public void setData(ReportTile tile) {
        TileValue tileValue = tile.getValue();

        Utils.log(this,"????? - tile.titleText : " + tile.titleText);
        Utils.log(this,"tileValue.prefix : " + tileValue.prefix);
        Utils.log(this,"tileValue.postfix : " + tileValue.postfix);

        String currentValue = tileValue.current;
        if (tileValue.prefix.equals("$")) {
            currentValue = Utils.formatWithCurrency(Double.parseDouble(tileValue.current)).replace("$","");
        }

        Utils.log(this,"currentValue : " + currentValue);

        setData(tile.titleText, tileValue.prefix + currentValue + tileValue.postfix, tile.icon);
    }
}
