/*
 * A RecyclerView adapter built on BaseRecycledAdapter with a single holder type. Each holder looks
 * up its views once in the constructor. bind then fills them from one BookingService per row, so a
 * change to a service shows only when its row is bound again.
 */
package com.fenvarix.ui.screens.booking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.booking.response.BookingService;
import com.fenvarix.R;

/**
 * Rows of bookable services, each with its class name and a check mark while it is selected.
 */
public class BookingServiceAdapter extends BaseRecycledAdapter<BookingService, BookingServiceAdapter.BookingServiceHolder> {

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookingServiceHolder(inflate(R.layout.item_booking_service, parent));
    }

    static class BookingServiceHolder extends BaseRecycledHolder<BookingService> {

        /**
         * Looked up once here so that bind does not search the view tree for each row.
         */
        TextView textName, textClass;
        ImageView imageSelected;

        BookingServiceHolder(View itemView) {
            super(itemView);
            textName = bindText(R.id.text_service);
            textClass = bindText(R.id.text_service_class);
            imageSelected = bindImage(R.id.imageSelected);
        }

        @Override
        public void bind(BookingService service) {
            textName.setText(service.getServiceDescription());
            textClass.setText(service.serviceClassname);
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the
            // service is selected. The state comes only from isSelected.
            imageSelected.setVisibility(service.isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
