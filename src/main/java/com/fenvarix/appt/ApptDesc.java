/*
 * Shows one appointment that arrives in the launching Intent and lets the user switch a shared
 * ListView between the client's appointment history, staff notes and, when the salon enables them,
 * formulas. onCreate reads the ApptObj extra and fills the header views. It then wires the
 * segmented controls so that each choice swaps in a new adapter, and it starts a first history
 * load for daysOfHistory. History and notes come from AsyncTasks that refill the history and
 * noteList fields before the adapter is replaced. Formulas, cancelling and traveller details go
 * through RequestManager callbacks. The note and formula editors return under request codes 345
 * and 346, and onActivityResult reloads the matching list; rebooking hands the client back to the
 * caller and finishes.
 */
package com.fenvarix.appt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cybetor.constants.Constants;
import com.cybetor.models.RequestCancelAppointment;
import com.cybetor.models.appointments.FormulasResponse;
import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.models.appointments.locations.request.ShowTravellerRequest;
import com.cybetor.models.appointments.locations.response.ShowTravellerResponse;
import com.cybetor.models.booking.models.OnlineAppointment;
import com.cybetor.models.clients.Client;
import com.cybetor.models.notes.Note;
import com.cybetor.models.reports.Appointment;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.models.signup.SignupResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.cache.ImageLoader;
import com.fenvarix.notes.NoteObj;
import com.fenvarix.ui.screens.appointments.FormulaAdapter;
import com.fenvarix.ui.screens.booking.ReschduleSelectDateActivity;
import com.fenvarix.ui.screens.notes.AddEditFormulas;
import com.fenvarix.ui.screens.notes.AddEditNoteActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApptDesc extends BaseActivity {

    /**
     * Request code used by navigateForResult. When the rebook confirmation succeeds, the caller
     * gets RESULT_OK with the Client stored under the simple name of the Client class.
     */
    public static final int REQUEST_REBOOK_CLIENT = 11;

    TextView addBtn, mName, mService, mDate, mTime, mCancel;
    /**
     * The appointment date split on spaces. Index 0 is shown as the date, and indexes 1 and 2 are
     * joined as the time. The cancel request reuses these same pieces, so it sends exactly the
     * text shown on screen.
     */
    String[] date;

    ListView list;
    /**
     * Rows parsed by GetHistory. The list is cleared and refilled on every load, and refresh wraps
     * it in a new ApptAdapter.
     */
    ArrayList<ApptObj> history;
    /**
     * Notes kept for this appointment by GetMyNotesList. NoteAdapter reads this list directly, so
     * adapter positions index straight into it.
     */
    ArrayList<NoteObj> noteList;
    ApptAdapter adapter;
    NoteAdapter nadapter;
    Context ctx;
    ImageLoader imageLoader;
    ApptObj apptObj;
    /**
     * Default-constructed OnlineAppointment passed to the reschedule screen. The ids that screen
     * needs are stored through Utils setters just before it starts.
     */
    OnlineAppointment online_appointment = new OnlineAppointment();
    String mSelectDateAppt = "";

    /**
     * Converts the appointment to an ApptObj under the "apptDeatails" key that onCreate reads
     * back. The screen is started without a request code.
     */
    public static void navigate(Activity activity, Appointment appointment) {
        Intent intent = new Intent(activity, ApptDesc.class);
        intent.putExtra("apptDeatails", appointment.toApptObj());
        activity.startActivity(intent);
    }

    /**
     * Uses the same extra as navigate, but starts through the fragment with REQUEST_REBOOK_CLIENT,
     * so that fragment's onActivityResult receives the rebooked client.
     */
    public static void navigateForResult(Fragment fragment, Appointment appointment) {
        Intent intent = new Intent(fragment.getActivity(), ApptDesc.class);
        intent.putExtra("apptDeatails", appointment.toApptObj());
        fragment.startActivityForResult(intent, REQUEST_REBOOK_CLIENT);
    }

    TextView mRebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ctx holds this Activity. The image loader, progress dialogs and NoteAdapter created
        // later all use it.
        ctx = this;
        imageLoader = new ImageLoader(ctx);

        history = new ArrayList<ApptObj>();

        setActionBarTitle("Details");
        setRightSideElement(2);
        // The action-bar text view from getTextView serves as the Add button. It starts hidden and
        // is shown by the notes tab, or by the formulas tab when the salon and login allow it.
        addBtn = getTextView();
        addBtn.setText("Add");
        addBtn.setVisibility(View.GONE);

        noteList = new ArrayList<NoteObj>();
        // Precondition: the Intent must carry an ApptObj under "apptDeatails". Every later step,
        // including the header text, the request ids and the note filter, reads from this object.
        apptObj = (ApptObj) getIntent().getSerializableExtra("apptDeatails");
        Utils.setmApptObj(apptObj);
        list = (ListView) findViewById(R.id.historylist);

        tvShowTraveller = findViewById(R.id.tv_show_traveller);
        mName = (TextView) findViewById(R.id.name);
        mService = (TextView) findViewById(R.id.service);
        mDate = (TextView) findViewById(R.id.date);
        mTime = (TextView) findViewById(R.id.time);
        mCancel = (TextView) findViewById(R.id.cancel_appointment);

        // The cancel link appears when the salon allows either cancelling or rescheduling. The
        // dialog in showOptions then lists only the actions enabled in the login response, plus
        // Close.
        if (UserManager.getMySalon().showCancel || UserManager.getMySalon().showReschedule){
            mCancel.setVisibility(View.VISIBLE);
        }


        mName.setText(apptObj.getName());
        mService.setText(apptObj.getService());

        // The date string needs at least three space-separated parts. For example, a value in the
        // "MM-dd-yyyy hh:mm a" form that showTraveller parses splits into the date, the clock time
        // and the AM/PM marker, and the last two are rejoined for mTime.
        date = apptObj.getAppointmentdate().split(" ");
        mDate.setText(date[0]);
        mTime.setText(date[1] + " " + date[2]);

        // The layout holds two segmented controls. The unused one is hidden, and
        // segmentedGroup_history is bound to whichever matches showFormulas, so the Add button's
        // click handler checks the same group that was wired here.
        if (UserManager.getMySalon().showFormulas) {
            findViewById(R.id.segmentedcontrol_history).setVisibility(View.GONE);
            segmentedGroup_history = findViewById(R.id.segmented_with_formula);

            segmentedGroup_history.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.seg_history_f:
                            addBtn.setVisibility(View.GONE);
                            // segmentedGroup_days is assigned further down in onCreate. This
                            // listener only runs on a later check change, by which time the field
                            // is set.
                            segmentedGroup_days.setVisibility(View.VISIBLE);
                            // Reloads with the last range stored in daysOfHistory, so coming back
                            // to History keeps the chosen period.
                            new GetHistory(daysOfHistory).execute();

                            break;
                        case R.id.seg_formulas:
                            Utils.log(this, "Formulas Clicked.");
                            Utils.log(this, "UserManager.getMySalon().isMillennium() : " + UserManager.getMySalon().isMillennium());
                            Utils.log(this, "UserManager.getLoginResponse().getAddFormulaNotesBoolean() :  " + UserManager.getLoginResponse().getAddFormulaNotesBoolean());
                            // The formulas tab gets an Add button only when the salon is
                            // Millennium and the login grants formula-note rights; otherwise
                            // formulas are read-only.
                            if (UserManager.getMySalon().isMillennium()
                                    && UserManager.getLoginResponse().getAddFormulaNotesBoolean()) {
                                addBtn.setVisibility(View.VISIBLE);
                            } else {
                                addBtn.setVisibility(View.GONE);
                            }

                            segmentedGroup_days.setVisibility(View.GONE);
                            // The history field is left as it is; only the list adapter is
                            // replaced, by a FormulaAdapter.
                            loadFormulas();

                            break;

                        case R.id.seg_notes_f:
                            addBtn.setVisibility(View.VISIBLE);
                            segmentedGroup_days.setVisibility(View.GONE);

                            // Notes have no day range, so the days control is hidden while this
                            // tab is active.
                            new GetMyNotesList().execute();

                            break;

                        default:
                            break;
                    }
                }
            });


        } else {
            // Without formulas, the plain history/notes group is used. Its ids, seg_history and
            // seg_notes, differ from the formula layout's ids, which is why it has its own switch.
            findViewById(R.id.segmented_with_formula).setVisibility(View.GONE);
            segmentedGroup_history = (SegmentedGroup) findViewById(R.id.segmentedcontrol_history);
            segmentedGroup_history.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                    switch (checkedId) {
                        case R.id.seg_history:
                            addBtn.setVisibility(View.GONE);
                            segmentedGroup_days.setVisibility(View.VISIBLE);
                            new GetHistory(daysOfHistory).execute();

                            break;
                        case R.id.seg_notes:
                            addBtn.setVisibility(View.VISIBLE);
                            segmentedGroup_days.setVisibility(View.GONE);

                            new GetMyNotesList().execute();

                            break;

                        default:
                            break;
                    }
                }
            });
        }


        segmentedGroup_days = (SegmentedGroup) findViewById(R.id.segmentedcontrol_days);


        // Both groups use the same tint pair, inverse_color and main_color.
        segmentedGroup_history.setTintColor(getResources().getColor(R.color.inverse_color), getResources().getColor(R.color.main_color));
        segmentedGroup_days.setTintColor(getResources().getColor(R.color.inverse_color), getResources().getColor(R.color.main_color));


        // Each range button stores its day count in daysOfHistory before loading, so later History
        // reloads from the tab control reuse it. The mapping is seg_2weeks to "60", seg_30days to
        // "90" and seg_60days to "120"; the string is what gets sent.
        segmentedGroup_days.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.seg_2weeks:
                        daysOfHistory = "60";
                        new GetHistory("60").execute();
                        break;
                    case R.id.seg_30days:
                        daysOfHistory = "90";
                        new GetHistory("90").execute();
                        break;
                    case R.id.seg_60days:
                        daysOfHistory = "120";
                        new GetHistory("120").execute();
                        break;
                }
            }
        });


        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.log(this, "segmentedGroup_history.getCheckedRadioButtonId() : " + segmentedGroup_history.getCheckedRadioButtonId());
                Utils.log(this, "R.id.seg_formulas : " + R.id.seg_formulas);
                // The target depends on the checked tab. The formulas tab opens AddEditFormulas
                // under request 346. Any other tab, including the plain layout's seg_notes, opens
                // the note editor under 345.
                if (segmentedGroup_history.getCheckedRadioButtonId() == R.id.seg_formulas) {
                    Intent in = new Intent(ApptDesc.this, AddEditFormulas.class);
                    in.putExtra("clientId", apptObj.getClientid());
                    in.putExtra("clientName", apptObj.getName());
                    in.putExtra("staffId", apptObj.getStaff_id());
                    startActivityForResult(in, 346);
                } else {
                    // The client is built from the slc id, the client id and the name, in that
                    // order, matching the constructor used for rebooking.
                    Client client = new Client(apptObj.getSlcid(), apptObj.getClientid(), apptObj.getName());
                    AddEditNoteActivity.add(ApptDesc.this, client, 345);
                }
            }
        });


        //Get history
        new GetHistory(daysOfHistory).execute();

        // Built once and captured by the rebook label and the confirmation callback, so both use
        // the same client.
        final Client client = new Client(apptObj.getSlcid(), apptObj.getClientid(), apptObj.getName());
        mRebook = (TextView) findViewById(R.id.text_rebook);
        // Rebooking is offered only when the salon has online booking enabled.
        mRebook.setVisibility(UserManager.getMySalon().showOnlineBooking ? View.VISIBLE : View.GONE);
        mRebook.setText(String.valueOf("Rebook for " + client.name));
        mRebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.confir_rebooking_client, client.name);
                showConfirmationAlert(getString(R.string.book_appointment), message,
                        getString(R.string.yes), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result Intent carries the Client keyed by its class's simple
                                // name. A fragment that started this screen with
                                // REQUEST_REBOOK_CLIENT reads it from there.
                                Intent intent = new Intent();
                                intent.putExtra(Client.class.getSimpleName(), client);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
            }
        });


        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptions();
            }
        });

        // The GOULDS salon always gets the cancel link, whatever the showCancel and showReschedule
        // flags were earlier.
        if(Constants.Salons.GOULDS.isMatchesLoggedInSalon()){
            mCancel.setVisibility(View.VISIBLE);
        }

        Utils.log(this, "UserManager.getLoginResponse().showTraveller : " + UserManager.getLoginResponse().showTraveller);
        // showTraveller must not be null. Only the exact string "Yes" shows the traveller link;
        // any other value hides it.
        if (UserManager.getLoginResponse().showTraveller.equals("Yes")) {
            tvShowTraveller.setVisibility(View.VISIBLE);
        } else {
            tvShowTraveller.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the prompt and the option labels from the login flags. For example, showRescheduleApt
     * "1" with showCancelApt "0" gives the reschedule-only message and the options Reschedule and
     * Close. Both flags at "1" keep the default message and give three options. Both at "0" keep
     * the default message with only Close.
     */
    private void showOptions() {
        String popUpMessage = "Do you want to reschedule this appointment or cancel?";

        if(UserManager.getLoginResponse().showRescheduleApt.equals("1") && UserManager.getLoginResponse().showCancelApt.equals("0")) {
            popUpMessage = "Do you want to reschedule this appointment?";
        }

        if(UserManager.getLoginResponse().showCancelApt.equals("1")  && UserManager.getLoginResponse().showRescheduleApt.equals("0")) {
            popUpMessage = "Do you want to cancel this appointment?";
        }



        ArrayList<String> optionsAL = new ArrayList<>();

        if(UserManager.getLoginResponse().showRescheduleApt.equals("1")) {
            optionsAL.add("Reschedule");
        }

        if(UserManager.getLoginResponse().showCancelApt.equals("1")) {
            optionsAL.add("Cancel Appointment");
        }

        optionsAL.add("Close");

        String[] rescheduleArray = optionsAL.toArray(new String[optionsAL.size()]);

        final String[] optionArray = rescheduleArray;
        // The handler compares the label at the tapped index rather than the index itself, because
        // each option's position shifts with which flags are on.
        final List<String> stringList = new ArrayList<String>(Arrays.asList(optionArray));

        showOptionAlert(popUpMessage, optionArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (stringList.get(which).equals("Reschedule")) {

                    // The client, service and employee ids are stored through Utils before the
                    // reschedule screen starts, so they are in place when it opens.
                    Utils.setClientId(apptObj.getClientid());
                    Utils.setServiseId(apptObj.getService_id());
                    Utils.setEmp_Id(apptObj.getEmp_id());

                    startActivity(ReschduleSelectDateActivity.class, online_appointment);
                } else if (stringList.get(which).equals("Cancel Appointment")) {
                    // The request sends date[0] and date[1] + " " + date[2] from onCreate, the
                    // same text shown in mDate and mTime, along with the staff id of the current
                    // user.
                    CancelRequest(new RequestCancelAppointment(UserManager.getMySalon().salonId,
                            apptObj.getSlcid(), apptObj.getAp_id(), apptObj.getApd_id(), UserManager.getCurrentUser().staffId,
                            date[0], date[1] + " " + date[2], apptObj.getService(), apptObj.getEmpname(), apptObj.getLogin_email()));
                } else if (stringList.get(which).equals("Close")) {
                    dismissAlert();
                }
            }
        });
    }


    /**
     * Parses the reply as a SignupResponse. Statuses 1 and 2 both show the server's message. Any
     * other status shows nothing, and the screen stays open either way.
     */
    private void CancelRequest(RequestCancelAppointment requestSignUp) {
        new RequestManager(ApptDesc.this).getcancelAppoinmentResponse(requestSignUp, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                SignupResponse response = ParseManager.parse(s, SignupResponse.class);
                switch (response.getStatus()) {
                    case 1:
                        showAlert(response.message);
                        break;
                    case 2:
                        showAlert(response.message);
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.appdescription;
    }

    /**
     * A new ApptAdapter is built around the same history list each time, instead of the old
     * adapter being updated.
     */
    private void refresh(ArrayList<ApptObj> history) {
        adapter = new ApptAdapter(ctx, history);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads formulas for the appointment's client id under the current salon. The FormulaAdapter
     * replaces whatever the list showed before.
     */
    private void loadFormulas() {
        new RequestManager(this).loadFormulas(
                new BaseRequest(UserManager.getMySalon().salonId).setClientId(apptObj.clientid),
                new OnResponse<FormulasResponse>() {
                    @Override
                    public void onResponse(FormulasResponse formulasResponse) {
                        Log.i("SKP", String.valueOf(formulasResponse.formulas));
                        // A false status swaps in an empty list, so a failed load shows no rows.
                        if (!formulasResponse.status) {
                            formulasResponse.formulas = new ArrayList<>();
                        }
                        list.setAdapter(new FormulaAdapter(getApplicationContext(),
                                formulasResponse.formulas));
                    }
                });
    }

    /**
     * Posts salon_id and days to the history URL built from the appointment's slc_id and client
     * id, then fills history on the UI thread.
     */
    class GetHistory extends AsyncTask<Void, String, String> {
        /**
         * Created in onPreExecute and dismissed first thing in onPostExecute, so it covers the
         * whole request.
         */
        ProgressDialog pd;
        String days;

        public GetHistory(String days) {
            this.days = days;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = Globals.createProgressDialog(ctx);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            HashMap<String, String> map = new HashMap<String, String>();
            // The body holds salon_id from Globals and the day string, for example "90" after the
            // seg_30days button.
            map.put("salon_id", "" + Globals.SALON_ID);
            map.put("days", days);
            // The URL is APPT_HISTORY followed by the slc id, a slash and the client id.
            String res = ServerMethod.postParams(Globals.APPT_HISTORY + apptObj.getSlcid() + "/" + apptObj.getClientid(), map);
            Globals.Log(res);
            Utils.log(this, "res : " + res);
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // History is cleared before parsing. A false status or a parse error therefore leaves
            // only what was added so far, and refresh still runs.
            history.clear();

            try {
                JSONObject resObj = new JSONObject(s);
                boolean status = resObj.getBoolean("status");
                if (status) {
                    JSONArray jArray = resObj.getJSONArray("Appointments");
                    for (int i = 0; i < jArray.length(); i++) {
                        ApptObj ao = new ApptObj();
                        ao.setAppointmentdate(jArray.getJSONObject(i).getString("appointmentdate"));
                        ao.setClientid(jArray.getJSONObject(i).getString("clientid"));
                        ao.setSlcid(jArray.getJSONObject(i).getString("slc_id"));
                        ao.setEmpname(jArray.getJSONObject(i).getString("iempname"));
                        ao.setName(jArray.getJSONObject(i).getString("name"));
                        ao.setService(jArray.getJSONObject(i).getString("service"));
                        // Each "&nbsp;" in reply_status is turned into a plain space before the
                        // value is stored.
                        ao.setReply_status(jArray.getJSONObject(i).getString("reply_status").replace("&nbsp;", " "));
                        ao.setAppt_status(jArray.getJSONObject(i).getString("appt_status"));

                        history.add(ao);
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops the loop; rows parsed before it stay in history and are
                // still shown.
                e.printStackTrace();
            }

            refresh(history);
        }
    }

    /**
     * NoteAdapter reads noteList itself, so creating and setting a new adapter is all that is
     * needed to show the refreshed notes.
     */
    private void refreshNoteList() {
        nadapter = new NoteAdapter(ctx);
        list.setAdapter(nadapter);
        nadapter.notifyDataSetChanged();
    }

    private TextView tvShowTraveller;

    /**
     * Only RESULT_OK reloads anything. Request 345 reloads notes and 346 reloads formulas;
     * cancelled editors leave the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 345) {

                new GetMyNotesList().execute();
            } else if (requestCode == 346) {
                loadFormulas();
            }
        }
    }

    /**
     * Converts the appointment date from "MM-dd-yyyy hh:mm a" to "yyyy-MM-dd" for the request
     * body. It sends the slc id, the client id and the login's employee id, then opens
     * ShowTravellerDetailsActivity with the reply.
     */
    public void showTraveller(View view) {
        Utils.log(this, "showTraveller()");
        new RequestManager(this, true, true).getShowTravellerDetails(apptObj.getSlcid(), apptObj.getClientid(),
                UserManager.getLoginResponse().empIid, new ShowTravellerRequest(UserManager.getLoginResponse().salonId,
                        Utils.convertToRequiredFormat("MM-dd-yyyy hh:mm a", "yyyy-MM-dd", apptObj.getAppointmentdate())), new OnResponse<ShowTravellerResponse>() {
                    @Override
                    public void onResponse(ShowTravellerResponse showTravellerResponse) {
                        ShowTravellerDetailsActivity.navigate(ApptDesc.this, showTravellerResponse);
                    }
                });
    }

    class GetMyNotesList extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = Globals.createProgressDialog(ctx);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Fetches every note for the staff id stored in preferences. Narrowing to this
            // appointment happens while parsing.
            String res = ServerMethod.getSourceCode(Globals.STAFF_NOTE_LIST + Globals.loadPreferences(ctx, "staff_id"));
            Globals.Log("note list res::::" + res);
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // The dialog is cancelled here rather than dismissed, the opposite of GetHistory.
            pd.cancel();

            noteList.clear();
            // Any reply lacking the text "Note" shows an error alert. Because noteList was already
            // cleared, the list is then refreshed empty.
            if (res.contains("Note")) {

                try {
                    JSONObject resObj = new JSONObject(res);
                    JSONArray jArray = resObj.getJSONArray("Note");
                    for (int i = 0; i < jArray.length(); i++) {
                        // Every field is parsed before the slc_id check. A missing key in any note
                        // throws and ends parsing, even for notes that would have been dropped.
                        NoteObj no = new NoteObj();
                        no.setNote_id(jArray.getJSONObject(i).getString("note_id"));
                        no.setNote_name(jArray.getJSONObject(i).getString("note_name"));
                        no.setNote_date(jArray.getJSONObject(i).getString("date"));
                        no.setNote_desc(jArray.getJSONObject(i).getString("note"));
                        no.setNote_image(jArray.getJSONObject(i).getString("image"));
                        no.setClient_id(jArray.getJSONObject(i).getString("client_id"));
                        no.setSlc_id(jArray.getJSONObject(i).getString("slc_id"));
                        no.setClient_name(jArray.getJSONObject(i).getString("client_name"));

                        // Keep only the notes of this appointment's client
                        if (apptObj.getSlcid().equals(jArray.getJSONObject(i).getString("slc_id"))) {
                            noteList.add(no);
                        }

                    }

                } catch (JSONException e) {
                    // Notes added before the failing entry stay in noteList and are shown by
                    // refreshNoteList.
                    e.printStackTrace();
                }


            } else {
                Globals.showAlert(ctx, "Error", "Please try again Later");
            }


            refreshNoteList();

        }
    }

    /**
     * segmentedGroup_history is bound in onCreate to either the formula layout's group or the
     * plain one. segmentedGroup_days always controls the day range.
     */
    SegmentedGroup segmentedGroup_history, segmentedGroup_days;


    /**
     * The starting range, "60", matches the value the seg_2weeks button sets, and it is used for
     * the first history load in onCreate.
     */
    String daysOfHistory = "60";

    /**
     * Adapter over the activity's noteList. getItem returns the position itself rather than a
     * note, so the click handler reads noteList directly.
     */
    class NoteAdapter extends BaseAdapter {
        LayoutInflater li;
        TextView noteTitle, noteDesc, noteDate;

        NoteAdapter(Context ctx) {
            li = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return noteList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {

            // A fresh row is inflated on every call without reusing convertView. The adapter's
            // view fields only point at the most recently built row.
            convertView = li.inflate(R.layout.appt_note_item, null);

            noteTitle = (TextView) convertView.findViewById(R.id.note_title);
            noteDesc = (TextView) convertView.findViewById(R.id.note_desc);
            noteDate = (TextView) convertView.findViewById(R.id.note_date);

            noteTitle.setText(noteList.get(i).getNote_name());
            noteDesc.setText(noteList.get(i).getNote_desc());


            noteDate.setText(noteList.get(i).getNote_date());

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The note is read when the row is clicked, using the position captured when
                    // the row was built.
                    NoteObj noteObj = noteList.get(i);

                    Note note = new Note(noteObj.getLocation(), "", "", noteObj.getNote_name(),
                            noteObj.getNote_desc(), noteObj.getClient_id(),
                            noteObj.getSlc_id());
                    // Setting noteId makes the editor work on the existing note, not a new one. A
                    // RESULT_OK under 345 then reloads the notes list.
                    note.noteId = noteObj.getNote_id();

                    AddEditNoteActivity.edit(ApptDesc.this, note, true, 345);

                }
            });

            return convertView;
        }

    }


}
