/*
 * Shows a grouped list of past services, past retail purchases and appointments, one section per
 * Section object, on top of the sectioned RecyclerView adapter. The base adapter asks
 * getSectionCount and getItemCount for the shape of the list. onCreateViewHolder picks a layout by
 * view type, and the three bind methods fill headers, footers and rows. The section name decides
 * how each row object is cast and labelled, so names and item types must agree. Tapping a header
 * collapses or expands its section.
 */
package com.fenvarix.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.cybetor.models.appointments.locations.response.Appointment;
import com.cybetor.models.appointments.locations.response.PreviousRetail;
import com.cybetor.models.appointments.locations.response.PreviousService;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.pojos.Section;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class MainAdapter extends SectionedRecyclerViewAdapter<MainAdapter.MainVH> {
    /**
     * Holds a row's views plus a back reference to the adapter, so a click can toggle a section.
     * Every layout is searched for provider, date, price and caret, and findViewById gives null
     * for any view a layout lacks.
     */
    static class MainVH extends SectionedViewHolder implements View.OnClickListener {
        final TextView name;
        private TextView provider,date,price;
        final ImageView caret;
        final MainAdapter adapter;
        Toast toast;

        MainVH(View itemView, MainAdapter adapter) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            provider = (TextView) itemView.findViewById(R.id.provider);
            date = (TextView) itemView.findViewById(R.id.date);
            price = (TextView) itemView.findViewById(R.id.price);
            caret = (ImageView) itemView.findViewById(R.id.caret);
            this.adapter = adapter;

            itemView.setOnClickListener(this);
        }

        @SuppressLint("ShowToast")
        @Override
        public void onClick(View v) {
            // Only header rows react; footers and ordinary items ignore the tap. The section index
            // comes from the holder's relative position, so the toggle hits whichever section this
            // header belongs to.
            if (!isFooter()) {
                if (isHeader())
                    adapter.toggleSectionExpanded(getRelativePosition().section());
            }
        }
    }

    /**
     * Kept by reference, not copied, so any change made to it elsewhere must be followed by a
     * notify call on this adapter.
     */
    private final ArrayList<Section> sections;

    public MainAdapter(ArrayList<Section> sections) {
        this.sections = sections;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getItemCount(int section) {
        return sections.get(section).getSectionItems().size();
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section, boolean expanded) {
        holder.name.setText(sections.get(section).getSectionName());
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {
        // The footer text is just the section index, so section 2 shows "Section footer 2"; the
        // DefaultLocale suppression covers this format call.
        holder.name.setText(String.format("Section footer %d", section));
    }

    @Override
    public void onBindViewHolder(MainVH holder, int section, int relativePosition, int absolutePosition) {
        // Items are plain Objects, and the switch below casts them by section name. A name that
        // matches no case leaves the row with whatever text its recycled holder last had, except
        // that price is made visible.
        Object o = sections.get(section).getSectionItems().get(relativePosition);
        holder.price.setVisibility(View.VISIBLE);
        // Section names must match these strings exactly, punctuation included, or no case
        // applies.
        switch (sections.get(section).getSectionName()){
            case "Previous Service(s):":
                PreviousService previousService =  (PreviousService) o;
                Utils.log(this,"+previousService : "+previousService.toString());
                holder.name.setText("Service Name: "+previousService.getCservicedescription());
                holder.provider.setText("Service Provider: "+previousService.getName());
                holder.date.setText("Service Date: "+previousService.getTdatetime());
                // The price arrives as a string and is parsed, then formatted to two decimals, so
                // "12.5" shows "Service Price: $12.50". A non-numeric or null string makes
                // Float.parseFloat throw.
                holder.price.setText("Service Price: $"+String.format("%.2f",Float.parseFloat(previousService.getNprice())));
                break;
            case "Previous Retail(s)":
                PreviousRetail previousRetail =  (PreviousRetail) o;
                holder.name.setText("Retail Name: "+previousRetail.getCproductdescription());
                holder.provider.setText("Retail Provider: "+previousRetail.getName());
                holder.date.setText("Retail Date: "+previousRetail.getTdatetime());
                holder.price.setText("Retail Price: $"+String.format("%.2f",Float.parseFloat(previousRetail.getNprice())));
                break;
            case "Appointment(s):":
                Appointment appointment =  (Appointment) o;
                holder.name.setText("Service Name: "+appointment.getService());
                holder.provider.setText("Service Provider: "+appointment.getIempname());
                holder.date.setText("Service Date: "+appointment.getAppointmentdate());
                // Appointments have no price, so the view is hidden. Holders are recycled across
                // sections, which is why the top of this method makes price visible again on every
                // bind.
                holder.price.setVisibility(View.GONE);
                break;

        }

    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        return super.getItemViewType(section, relativePosition, absolutePosition);
    }

    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // -2 header, -3 footer, -1 normal item
        switch (viewType) {
            case -2:
                layout = R.layout.list_item_header;
                break;
            case -3:
                layout = R.layout.list_item_footer;
                break;
            case -1:
                layout = R.layout.list_item_main;
                break;
            // Any other view type falls back to the bold item layout.
            default:
                layout = R.layout.list_item_main_bold;
                break;
        }
        // The view is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MainVH(v, this);
    }

}
