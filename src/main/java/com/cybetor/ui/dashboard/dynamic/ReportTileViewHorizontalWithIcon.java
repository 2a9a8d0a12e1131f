/*
 * A FrameLayout tile using the horizontal layout that shows a title, a value line and an icon
 * loaded from a URL. Its ReportTile overload builds the value text and delegates to the string
 * overload.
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

public class ReportTileViewHorizontalWithIcon extends FrameLayout {
    TextView mValueText;
    TextView mTitle;
    ImageView mIcon;

    public ReportTileViewHorizontalWithIcon(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ReportTileViewHorizontalWithIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_staff_report_tile_horizontal, this, true);
        mValueText = (TextView) findViewById(R.id.text_value);
        mTitle = (TextView) findViewById(R.id.text_title);
        mIcon = (ImageView) findViewById(R.id.icon);

    }


    /**
     * The value text is set verbatim, and the icon is loaded asynchronously from the URL through
     * ImageUtils.
     */
    public void setData(String titleText, String mainTextPostfix, String url) {
        mTitle.setText(titleText);
        mValueText.setText(mainTextPostfix);
        ImageUtils.load(getContext(), url, mIcon);
    }


    /**
     * The value is plain concatenation with no number formatting. For example, prefix "$", current
     * "120" and an empty postfix give "$120".
     */
    public void setData(ReportTile tileTicket) {
        TileValue value = tileTicket.getValue();
        setData(tileTicket.titleText, value.prefix + value.current + value.postfix, tileTicket.icon);
    }

}
