/*
 * Adds services one at a time through a chain of network calls and dialogs. pickServiceType,
 * pickService and pickProvider each wait for a response, show a list, and hand the tapped choice
 * to the next step through captured finals. The last step adds an AppointmentService to the
 * adapter. The newInstance factories store an optional FromDate or Client in the arguments, and
 * onViewCreated reads them back. next builds an OnlineAppointment from the services list and
 * chooses the following screen by whether a date was given.
 */
package com.fenvarix.ui.screens.booking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.cybetor.base.BaseRecycledFragment;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.base.BaseSimpleTextItemAdapter;
import com.cybetor.models.booking.models.AppointmentService;
import com.cybetor.models.booking.models.OnlineAppointment;
import com.cybetor.models.booking.response.BookingService;
import com.cybetor.models.booking.response.BookingServiceProvider;
import com.cybetor.models.booking.response.BookingServiceType;
import com.cybetor.models.clients.Client;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Booking for owners and managers, the fragment form of StaffServicesActivity that HomeActivity
 * hosts: each service is added by service type, service and provider (any provider, or one of
 * the service's), then Next goes on as the staff flow does, with the same "FromDate" and Client.
 */
public class AppointmentServicesFragment extends BaseRecycledFragment<AppointmentService, BaseSimpleTextItemAdapter<AppointmentService>> {

    /**
     * The list given to setAdapter, and the one next checks and turns into the appointment.
     */
    ArrayList<AppointmentService> services = new ArrayList<>();
    Client client;
    /**
     * Empty means no date was given, and next sends the user to pick one.
     */
    String fromDate = "";

    public static Fragment newInstance() {
        // Even the plain factory sets an empty Bundle, so getArguments is never null in
        // onViewCreated.
        return newInstance(new Bundle());
    }

    public static Fragment newInstance(String fromDate) {
        Bundle args = new Bundle();
        args.putString("FromDate", fromDate);
        return newInstance(args);
    }

    public static Fragment newInstance(Client client) {
        Bundle args = new Bundle();
        args.putParcelable(Client.class.getSimpleName(), client);
        return newInstance(args);
    }

    /**
     * Every public factory ends here, so the fragment always has arguments.
     */
    private static Fragment newInstance(Bundle args) {
        AppointmentServicesFragment fragment = new AppointmentServicesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_appointment_services;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.book_appointment);

        // The "" default covers the factories that store no date.
        fromDate = getArguments().getString("FromDate", "");
        // Null unless the Client factory was used. In that case text_client keeps its layout text.
        client = getArguments().getParcelable(Client.class.getSimpleName());
        if (client != null) {
            bindText(R.id.text_client).setText(getString(R.string.booking_for_s, client.name));
        }

        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.button_add_service).setOnClickListener(this);
        view.findViewById(R.id.button_next).setOnClickListener(this);
        setAdapter(services, new LinearLayoutManager(getContext()));
    }

    @Override
    protected BaseSimpleTextItemAdapter<AppointmentService> newAdapter() {
        return new BaseSimpleTextItemAdapter<AppointmentService>() {
            @Override
            public BaseRecycledHolder<AppointmentService> getHolder(View itemView) {
                return new BaseRecycledHolder<AppointmentService>(itemView) {
                    @Override
                    public void bind(AppointmentService service) {
                        bindText(R.id.text).setText(service.getService().getServiceDescription() + " by "
                                + service.getServiceProvider().getFullName());
                    }
                };
            }
        };
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_add_service) {
            pickServiceType();
        } else if (v.getId() == R.id.button_next) {
            next();
        }
    }

    private void pickServiceType() {
        new RequestManager(activity).getOnlineBookingServiceTypes(new OnResponse<List<BookingServiceType>>() {
            @Override
            public void onResponse(final List<BookingServiceType> types) {
                // names is built in the same order as types, so the dialog's which index maps
                // straight back to types.
                String[] names = new String[types.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = types.get(i).getCategoryClassName();
                }
                activity.showAlert(getString(R.string.select_service_type), names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickService(types.get(which));
                    }
                });
            }
        });
    }

    /**
     * The salon's services (no staff id is sent) of the chosen type.
     */
    private void pickService(final BookingServiceType type) {
        // The empty parameter map asks for all services, and the type filter is applied locally
        // below.
        new RequestManager(activity).getBookingServices(new HashMap<String, String>(), new OnResponse<List<BookingService>>() {
            @Override
            public void onResponse(List<BookingService> all) {
                final List<BookingService> ofType = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (BookingService service : all) {
                    // TextUtils.equals also matches when both class names are null.
                    if (TextUtils.equals(service.serviceClassname, type.getCategoryClassName())) {
                        ofType.add(service);
                        // ofType and names grow together, so which in the dialog indexes ofType.
                        names.add(service.getServiceDescription());
                    }
                }
                activity.showAlert(type.getCategoryClassName(), names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickProvider(type, ofType.get(which));
                    }
                });
            }
        });
    }

    private void pickProvider(final BookingServiceType type, final BookingService service) {
        new RequestManager(activity).getBookingServiceProviders(service, new OnResponse<List<BookingServiceProvider>>() {
            @Override
            public void onResponse(List<BookingServiceProvider> providers) {
                // Id "0" is any provider of the service.
                final List<BookingServiceProvider> choices = new ArrayList<>();
                // The "0" entry takes index 0, so which 0 means any provider and index i of 1 or
                // more is providers item i-1.
                choices.add(new BookingServiceProvider("0"));
                choices.addAll(providers);
                String[] names = new String[choices.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = choices.get(i).getFullName();
                }
                activity.showAlert(service.getServiceDescription(), names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The type, service and provider picked in the three dialogs are joined
                        // into one service line.
                        AppointmentService appointmentService = new AppointmentService();
                        appointmentService.setServiceType(type);
                        appointmentService.setService(service);
                        appointmentService.setServiceProvider(choices.get(which));
                        // addAndNotify adds the line and refreshes the list.
                        adapter.addAndNotify(appointmentService);
                    }
                });
            }
        });
    }

    /**
     * As StaffServicesActivity's Next: with no service added nothing happens.
     */
    private void next() {
        if (services.isEmpty()) {
            // With nothing to book, Next stays on this screen.
            return;
        }
        // Flag booking
        Utils.mbooleanReschdule = false;

        // The reschedule flag cleared above is what OpeningsActivity reads to choose the booking
        // request rather than the reschedule one.
        OnlineAppointment appointment = new OnlineAppointment(services);
        // The client is set even when null, which is the case whenever no Client was passed in.
        appointment.client = client;
        if (fromDate.isEmpty()) {
            // No date given, so the date and time screen comes next.
            activity.startActivity(SelectDateAndTimeActivity.class, appointment);
        } else {
            // A given date becomes both ends of the range, with the time "Anytime", and the flow
            // goes on to choosing the client.
            appointment.fromDate = fromDate;
            appointment.toDate = fromDate;
            appointment.fromTime = "Anytime";
            activity.startActivity(SelectClientActivity.class, appointment);
        }
    }
}
