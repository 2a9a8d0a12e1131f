/*
 * A FrameLayout tile that shows a title, a value line and a remote icon. It treats appointment
 * tiles specially by showing how many appointments they hold instead of a formatted value.
 */
package com.cybetor.ui.dashboard.dynamic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.R;
import com.cybetor.models.dashboard.dynamic.ReportTile;
import com.cybetor.models.dashboard.dynamic.TileValue;
import com.cybetor.network.ImageUtils;
import com.cybetor.utils.Utils;

public class ReportTileViewFull extends FrameLayout {

    TextView mValueText;
    TextView mTitle;
    ImageView mIcon;

    public ReportTileViewFull(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ReportTileViewFull(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_staff_report_tile_full, this, true);
        mValueText = (TextView) findViewById(R.id.text_value);
        mTitle = (TextView) findViewById(R.id.text_title);
        mIcon = (ImageView) findViewById(R.id.icon);
    }

    /**
     * The value text is shown exactly as passed, and the icon is fetched from the URL through
     * ImageUtils.
     */
    public void setData(String titleText, String mainTextPostfix, String url) {
        mTitle.setText(titleText);
        mValueText.setText(mainTextPostfix);
        ImageUtils.load(getContext(), url, mIcon);
    }


    /**
     * A tile counts as an appointment tile if isTileAppointments is true or its title contains
     * lowercase "appointments". On that path, underscores in the title become spaces, the value is
     * the size of valuesAppointments or 0 when Utils.isValid rejects the list, and no icon is
     * loaded. Other tiles join prefix, current and postfix, where a null part appears as "null".
     */
    public void setData(ReportTile tileFull) {

        if (tileFull.isTileAppointments() || tileFull.titleText.contains("appointments")) {
            mTitle.setText(tileFull.titleText.replace("_", " "));
            if (Utils.isValid(tileFull.valuesAppointments)) {
                mValueText.setText(String.valueOf(tileFull.valuesAppointments.size()));
            } else {
                mValueText.setText(String.valueOf(0));
            }
        } else {
            TileValue value = tileFull.getValue();
            setData(tileFull.titleText, value.prefix + value.current + value.postfix, tileFull.icon);
        }
    }
}
