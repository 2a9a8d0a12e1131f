/*
 * Turns one score card reply into a list of cards. setData flattens the reply into two parallel
 * lists, a title per card and a list of label/value pairs per card, then notifies the
 * RecyclerView. onBindViewHolder rebuilds each card's rows from its pairs, so cards show in the
 * order setData added them.
 */
package com.fenvarix.ui.screens.owner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetor.pojos.Data;
import com.cybetor.pojos.Leader;
import com.cybetor.pojos.LocationsTotal;
import com.cybetor.pojos.OwnerScoreCardReportsVo;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The score card: one card per section (sales, booking, guests, color, leaders, all locations),
 * each holding its label and value rows.
 */
public class ScParentRvAdapterSc extends RecyclerView.Adapter<ScParentRvAdapterSc.SectionHolder> {

    private final Context context;
    private final List<String> titles = new ArrayList<>();
    /**
     * Index n in titles and in sections describes the same card n, because every card adds one
     * entry to each list.
     */
    private final List<List<String[]>> sections = new ArrayList<>();

    public ScParentRvAdapterSc(Context context) {
        this.context = context;
    }

    /**
     * Replaces the cards with the figures of one reply; a part the reply lacks gives no card.
     */
    public void setData(OwnerScoreCardReportsVo report) {
        titles.clear();
        sections.clear();
        Data d = report.getData();
        if (d != null) {
            add(R.string.sc_sales, R.string.sc_total_sales, money(d.getTotalSales()), R.string.sc_service_sales, money(d.getServiceSales()),
                    R.string.sc_retail_sales, money(d.getRetailSales()), R.string.sc_hourly_services_sales, money(d.getHourlyServicesSales()));
            // Percent figures are joined to "%" by string concatenation, so they work whatever
            // type the getters return.
            add(R.string.sc_booking, R.string.sc_booking_percentage, d.getBookingPercentage() + "%",
                    R.string.sc_prebooking_percentage, d.getPrebookingPercentage() + "%",
                    R.string.sc_guest_purchasing_retail, d.getGuestPurchasingRetail() + "%");
            add(R.string.sc_guests, R.string.sc_new_guests, d.getNewGuests(), R.string.sc_new_guests_returns, d.getNewGuestsReturns(),
                    R.string.sc_new_guests_percentage, d.getNewGuestsPercentageReturend() + "%", R.string.sc_repeat_guests, d.getRepeatGuests(),
                    R.string.sc_repeat_guests_returned, String.valueOf(d.getRepeatGuestsReturned()),
                    R.string.sc_repeat_guests_percentage, d.getRepeatGuestsPercentageReturend() + "%");
            add(R.string.sc_color, R.string.sc_color_count, d.getColorHighlightingServicesCount(),
                    R.string.sc_color_total, money(d.getColorHighlightingServicesTotal()), R.string.sc_color_services, d.getColorHighlightingServicesServices());
            // Leaders are built here rather than through add because each label joins two fields,
            // such as a title "Best" and a name "X" giving "Best: X", instead of coming from a
            // string resource.
            if (Utils.isValid(d.getLeaders())) {
                List<String[]> rows = new ArrayList<>();
                for (Leader leader : d.getLeaders()) {
                    rows.add(new String[]{leader.getTitle() + ": " + leader.getName(), leader.getValue()});
                }
                titles.add(context.getString(R.string.sc_leaders));
                sections.add(rows);
            }
        }
        LocationsTotal total = report.getLocationsTotal();
        if (total != null) {
            add(R.string.sc_locations_total, R.string.sc_total_sales, Utils.formatWithCurrency(total.getTotalSales()),
                    R.string.sc_service_sales, Utils.formatWithCurrency(total.getServiceSales()),
                    R.string.sc_retail_sales, Utils.formatWithCurrency(total.getRetailSales()));
        }
        // A single full refresh is enough, since both lists were rebuilt from scratch above.
        notifyDataSetChanged();
    }

    private static String money(String value) {
        return Utils.formatWithCurrency(value);
    }

    /**
     * labelsAndValues alternate: a string resource for the label, then the value shown.
     */
    private void add(int title, Object... labelsAndValues) {
        List<String[]> rows = new ArrayList<>();
        // The loop steps by two over label/value pairs; for example (R.string.a, "5", R.string.b,
        // "7%") gives the rows [text of a, "5"] and [text of b, "7%"]. An odd argument count reads
        // past the end and throws, and a non-Integer in a label slot throws ClassCastException.
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            // String.valueOf lets values of any type through, and a null value shows as the text
            // "null".
            rows.add(new String[]{context.getString((Integer) labelsAndValues[i]), String.valueOf(labelsAndValues[i + 1])});
        }
        titles.add(context.getString(title));
        sections.add(rows);
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionHolder(LayoutInflater.from(context).inflate(R.layout.item_sc_parent, parent, false));
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int position) {
        holder.title.setText(titles.get(position));
        // A recycled holder still holds the rows of the card it last showed, so they must be
        // removed first or rows would pile up.
        holder.rows.removeAllViews();
        for (String[] row : sections.get(position)) {
            // Inflating against holder.rows without attaching gives the child that parent's layout
            // params; addView below then attaches it.
            View child = LayoutInflater.from(context).inflate(R.layout.item_sc_child, holder.rows, false);
            ((TextView) child.findViewById(R.id.text_label)).setText(row[0]);
            ((TextView) child.findViewById(R.id.text_value)).setText(row[1]);
            holder.rows.addView(child);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from sections, which always has as many entries as titles.
        return sections.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout rows;

        SectionHolder(View itemView) {
            super(itemView);
            // Both views are found once per holder, so each bind only clears and refills the rows.
            title = itemView.findViewById(R.id.text_title);
            rows = itemView.findViewById(R.id.layout_rows);
        }
    }
}
