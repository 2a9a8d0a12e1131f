/*
 * onCreate reads the appointment from the intent, falling back to the copy kept in Utils. It then
 * asks for openings with the request that matches the static Utils.mbooleanReschdule flag.
 * showOpenings refills the list and binds the grid with this activity as binder. A tap gathers the
 * tapped opening's choice, asks for confirmation, and books it. After a successful booking,
 * reschedule mode releases the past appointment read from Utils.getmApptObj before the finish
 * alert.
 */
package com.fenvarix.ui.screens.booking;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.SmartRecyclerView;
import com.cybetor.models.RequestCancelAppointment;
import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.models.booking.models.OnlineAppointment;
import com.cybetor.models.booking.models.Opening;
import com.cybetor.models.booking.request.BookRequest;
import com.cybetor.models.booking.response.BookingResponse;
import com.cybetor.models.booking.response.OpeningResponse;
import com.cybetor.models.clients.Client;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.signup.SignupResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Item;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Last step of a booking: lists the openings for the appointment's services, providers, dates,
 * times and client, and books the chosen one. A choice holds one opening per service (the rows
 * sharing its nchoiceno). In reschedule mode the openings are scanned for the client, the booking
 * names the past appointment, and the past appointment is then released.
 */
public class OpeningsActivity extends BaseActivity implements SmartRecyclerView.SmartMultipleViewBinder<Item>,
        BaseRecycledAdapter.OnItemClickListener<Item> {

    OnlineAppointment appointment;
    /**
     * Refilled on each response. Binding, view types and taps all read it, and each item is cast
     * to Opening.
     */
    List<Item> openings = new ArrayList<>();
    SmartRecyclerView<Item> mOpenings;
    TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openings);
        showBackArrow();
        setTitle(R.string.select_opening);

        // The flow also keeps the appointment in Utils before starting this screen.
        appointment = getIntent().getParcelableExtra(OnlineAppointment.class.getSimpleName());
        if (appointment == null) {
            // Used when the intent carries no appointment.
            appointment = Utils.getmOnlineAppointment();
        }

        mMessage = bindText(R.id.text_message);
        mOpenings = (SmartRecyclerView<Item>) findViewById(R.id.recycler_view);
        mOpenings.setOnItemClickListener(this);

        OnResponse<OpeningResponse> onResponse = new OnResponse<OpeningResponse>() {
            @Override
            public void onResponse(OpeningResponse response) {
                showOpenings(response);
            }
        };
        // ReschduleSelectDateActivity sets this flag and AppointmentServicesFragment clears it.
        if (Utils.mbooleanReschdule) {
            new RequestManager(this).getReschduleBookingOpenings(appointment, onResponse);
        } else {
            new RequestManager(this).getBookingOpenings(appointment, onResponse);
        }
    }

    private void showOpenings(OpeningResponse response) {
        // Cleared and refilled in place, so the same list object stays bound.
        openings.clear();
        openings.addAll(response.openings);
        // With no openings the server's message is shown instead of the tap hint.
        mMessage.setText(openings.isEmpty() ? response.getMessage() : getString(R.string.tap_an_opening_to_book));
        // One column with the default span lookup, so each opening takes a full row.
        mOpenings.smartBinder(this).grid(openings, 1, new GridLayoutManager.DefaultSpanSizeLookup());
    }

    @Override
    public View itemView(Context context, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_opening, mOpenings, false);
    }

    @Override
    public void bind(View itemView, Item item) {
        ((TextView) itemView.findViewById(R.id.text_opening)).setText(((Opening) item).confirmString().trim());
    }

    @Override
    public int getItemViewType(int position) {
        return openings.get(position).getItemType();
    }

    /**
     * Asks to book the whole choice the tapped opening belongs to.
     */
    @Override
    public void onItemClick(Item item) {
        // Every opening with the tapped one's nchoiceno, the tapped one included, goes into the
        // booking. For example, if rows 0 and 2 both have choice "3", tapping either books both,
        // and the message joins their confirm strings in list order.
        final List<Opening> choice = new ArrayList<>();
        String message = "";
        for (Item each : openings) {
            Opening opening = (Opening) each;
            // TextUtils.equals also groups openings whose nchoiceno is null.
            if (TextUtils.equals(opening.nchoiceno, ((Opening) item).nchoiceno)) {
                choice.add(opening);
                message += opening.confirmString();
            }
        }
        showConfirmationAlert(getString(R.string.book_appointment), message.trim(), getString(R.string.yes),
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        book(choice);
                    }
                });
    }

    private void book(List<Opening> choice) {
        Client client = appointment.client;
        // The client's clientId and slcId go with every opening of the choice.
        new RequestManager(this).bookAppointment(BookRequest.bookRequest(client.clientId, choice, client.slcId), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                // The reply is a raw string and is parsed here.
                BookingResponse response = ParseManager.parse(s, BookingResponse.class);
                if (!response.isSuccess()) {
                    // On failure the screen stays open, so another opening can be picked.
                    showAlert(response.getMessage());
                } else if (Utils.mbooleanReschdule) {
                    // The new booking's message is passed on, to be shown if the release succeeds.
                    releasePastAppointment(response.getMessage());
                } else {
                    showFinishAlert(response.getMessage());
                }
            }
        });
    }

    /**
     * Sends the past appointment, as ApptDesc shows it, to the reschedule call once the new one is
     * booked.
     */
    private void releasePastAppointment(final String bookedMessage) {
        ApptObj past = Utils.getmApptObj();
        // The stored value must have at least three space-separated parts: the first becomes the
        // date, and the second and third, rejoined with a space, become the time. For example, "D
        // 9:30 AM" gives "D" and "9:30 AM".
        String[] date = past.getAppointmentdate().split(" ");
        new RequestManager(this).getRescheduleAppoinmentResponse(new RequestCancelAppointment(UserManager.getMySalon().salonId,
                past.getSlcid(), past.getAp_id(), past.getApd_id(), UserManager.getCurrentUser().staffId,
                date[0], date[1] + " " + date[2], past.getService(), past.getEmpname(), past.getLogin_email()), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                SignupResponse response = ParseManager.parse(s, SignupResponse.class);
                // Status 1 shows the booking message. Any other status shows the reschedule call's
                // message, even though the new booking was already made.
                showFinishAlert(response.getStatus() == 1 ? bookedMessage : response.message);
            }
        });
    }
}
