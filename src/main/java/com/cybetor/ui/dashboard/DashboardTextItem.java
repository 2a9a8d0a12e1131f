/*
 * A RelativeLayout compound view that shows a name, a formatted value, an icon and an up or down
 * state arrow. Values arrive either as a pair of current and last strings that are parsed to
 * numbers, or as a ReportTile. Each path shows the green up arrow only when the current value is
 * strictly larger than the previous one, and the red down arrow otherwise. XML attributes can set
 * the icon, an upper-cased name and a style number that changes the layout rules. Subclasses can
 * override getLayoutId, but init looks up the same view ids in whatever layout it returns.
 */
package com.cybetor.ui.dashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybetor.R;
import com.cybetor.models.dashboard.dynamic.ReportTile;
import com.cybetor.models.dashboard.dynamic.TileValue;
import com.cybetor.network.ImageUtils;
import com.cybetor.utils.Utils;
import com.facebook.FacebookSdk;

public class DashboardTextItem extends RelativeLayout {

    LinearLayout mLayoutTexts;
    TextView mTextViewName;
    TextView mTextViewPrice;
    ImageView mImageViewIcon;
    protected ImageView mImageViewState;

    /**
     * Only the value 2 is handled specially by setStyle; 1 and every other value take the same
     * branch.
     */
    int style = 1;

    /**
     * Only setData(String, String, boolean) updates these two fields, and their getters return
     * them. The integer and ReportTile paths leave them untouched.
     */
    double lastValue = 0;
    double currentValue = 0;

    public int thisViewId;

    public DashboardTextItem(Context context) {
        super(context);
        init(context, null);
    }

    public DashboardTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // getLayoutId is called from the constructor, so a subclass override runs before that
        // subclass's own fields are initialized and must not depend on them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        mLayoutTexts = (LinearLayout) findViewById(R.id.layout);
        mTextViewName = (TextView) findViewById(R.id.text_name);
        mTextViewPrice = (TextView) findViewById(R.id.text_price);
        mImageViewIcon = (ImageView) findViewById(R.id.image_icon);
        mImageViewState = (ImageView) findViewById(R.id.image_icon_state);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashboardTextItem);

            // When the attribute is absent, the money_bag drawable is used as the icon.
            int icon = typedArray.getResourceId(R.styleable.DashboardTextItem_dashboard_icon, R.drawable.money_bag);
            setIcon(icon);

            String title = typedArray.getString(R.styleable.DashboardTextItem_dashboard_name);
            if (title != null)
                setName(title.toUpperCase());

            style = typedArray.getInt(R.styleable.DashboardTextItem_dashboard_style, 1);

            typedArray.recycle();

            // setStyle runs only when attributes were supplied, so an instance built in code keeps
            // the rules from the inflated layout until setStyle is called.
            setStyle(style);
        }
    }

    /**
     * Style 2 vertically centres both icons and pins the main icon to the left. Any other style
     * places the text block below the icon instead. The method returns this so calls can be
     * chained.
     */
    public DashboardTextItem setStyle(int style) {
        if (style == 2) {
            LayoutParams lp = (LayoutParams) mImageViewIcon.getLayoutParams();
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(ALIGN_PARENT_LEFT);

            lp = (LayoutParams) mImageViewState.getLayoutParams();
            lp.addRule(CENTER_VERTICAL);
        } else {

            LayoutParams lp = (LayoutParams) mLayoutTexts.getLayoutParams();
            lp.addRule(BELOW, R.id.image_icon);
        }

        return this;
    }

    protected int getLayoutId() {
        return R.layout.view_dashboard_text_item;
    }

    public void setName(String text) {
        mTextViewName.setText(text);
    }

    public void setPrice(String text) {
        mTextViewPrice.setText(text);
    }

    public void setStateIcon(@DrawableRes int id) {
        mImageViewState.setImageResource(id);
    }

    public void setStateUp() {
        setStateIcon(R.drawable.ic_up_green_arrow);
    }

    public void setStateDown() {
        setStateIcon(R.drawable.ic_down_red_arrow);
    }

    public void setIcon(@DrawableRes int id) {
        mImageViewIcon.setImageResource(id);
    }

     public void setThisViewId(int viewId) {
        this.thisViewId = viewId;
    }

    public double getLastValue() {
        return lastValue;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    /**
     * A parse failure is caught and logged. Whichever field was already assigned keeps its new
     * value, and the other keeps its earlier one. For example, if "10" parses but the last value
     * throws, the view compares 10 with the previous lastValue.
     */
    public void setData(String currentYearValue, String lastYearValue, boolean showCurrency) {
        try {
            currentValue = Utils.parseDouble(currentYearValue);
            lastValue = Utils.parseDouble(lastYearValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setStateAndPrice(currentValue, lastValue, showCurrency);
    }

    /**
     * The parsed ints are locals that start at 0, so a failure leaves 0 in place. For example,
     * current "12" with an unparseable last value compares 12 with 0 and shows the up arrow.
     */
    public void setDataInteger(String currentYearValue, String lastYearValue, boolean showCurrency) {
        int currentValueInt = 0;
        int lastValueInt = 0;
        try {
            currentValueInt = Utils.parseInt(currentYearValue);
            lastValueInt = Utils.parseInt(lastYearValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setStateAndPrice(currentValueInt, lastValueInt, showCurrency);
    }

    /**
     * The comparison is strict, so equal values such as 5.0 and 5.0 show the down arrow.
     */
    public void setStateAndPrice(double currentValue, double lastValue, boolean showCurrency) {
        Utils.log(this, "Price Assigned.");
        if (currentValue > lastValue) {
            setStateUp();
        } else {
            setStateDown();
        }
        if (showCurrency)
            setPrice(Utils.formatWithCurrency(currentValue));
        else setPrice(Utils.formatValue(currentValue));

    }

    public void setStateAndPrice(int currentValue, int lastValue, boolean showCurrency) {

        if (currentValue > lastValue) {
            setStateUp();
        } else {
            setStateDown();
        }

        // Without a currency, the int is shown as plain digits rather than through
        // Utils.formatValue.
        if (showCurrency) setPrice(Utils.formatWithCurrency(currentValue));
        else setPrice(String.valueOf(currentValue));

    }


    /**
     * A "$" prefix formats current as currency through Double.parseDouble, which throws on
     * non-numeric text. Any other prefix is prepended to the raw string, and a null prefix adds
     * nothing. The icon is loaded using the FacebookSdk application context, and the arrow
     * compares current with previous as floats.
     */
    public void setData(ReportTile tile) {

        Utils.log(this, "tile : " + tile);

        setName(tile.titleText);

        TileValue tileValue = tile.getValue();
        String prefixVal = "";
        if (tileValue.prefix != null) {
            prefixVal = tileValue.prefix;
        }
        if (tileValue.prefix != null && tileValue.prefix.equals("$")) {
            setPrice(Utils.formatWithCurrency(Double.parseDouble(tileValue.current)));
        } else {
            setPrice(prefixVal + tileValue.current);
        }
        ImageUtils.load(FacebookSdk.getApplicationContext(), tile.icon, mImageViewIcon);

        if (Utils.parseFloat(tile.getValue().current) > Utils.parseFloat(tile.getValue().previous)) {
            setStateUp();
        } else {
            setStateDown();
        }

    }
}
