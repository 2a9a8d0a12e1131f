/*
 * Wraps the app's backend calls. Each public method builds a com.network.Request for an endpoint
 * taken from Config, from UserManager state or from a fixed address, and sends it through execute
 * or straight through RequestTask.execute. The reply is parsed with Gson, ParseManager or a
 * JSON-taking constructor, and the typed result goes to the caller's OnResponse. The activity and
 * the showProgress and showAlert flags are shared by every call on one instance: they decide
 * whether a progress dialog wraps a request and whether failures become alerts, and both act only
 * when the activity is a BaseActivity. Calls to the newer reports host are signed: a
 * RequestSignature over base URL, method path and salon id is encrypted with a millisecond
 * timestamp and sent as a header.
 */
package com.cybetor.network;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.cybetor.R;
import com.cybetor.base.BaseActivity;
import com.cybetor.models.BaseLoginResponse;
import com.cybetor.models.BaseResponse;
import com.cybetor.models.LoginResponse;
import com.cybetor.models.ModulesResponse;
import com.cybetor.models.RequestCancelAppointment;
import com.cybetor.models.RequestSignUp;
import com.cybetor.models.User;
import com.cybetor.models.alerts.Alert;
import com.cybetor.models.alerts.AlertRequest;
import com.cybetor.models.alerts.AlertsResponse;
import com.cybetor.models.appointments.AppointmentsResponse;
import com.cybetor.models.appointments.FormulaRequest;
import com.cybetor.models.appointments.FormulasResponse;
import com.cybetor.models.appointments.locations.request.AppointmentLocationRequest;
import com.cybetor.models.appointments.locations.request.ShowTravellerRequest;
import com.cybetor.models.appointments.locations.response.AppointmentLocationInfoResponse;
import com.cybetor.models.appointments.locations.response.ShowTravellerResponse;
import com.cybetor.models.badges.BadgesResponse;
import com.cybetor.models.badges.RequestRewardBadge;
import com.cybetor.models.booking.models.OnlineAppointment;
import com.cybetor.models.booking.request.BookRequest;
import com.cybetor.models.booking.response.BookingService;
import com.cybetor.models.booking.response.BookingServiceProvider;
import com.cybetor.models.booking.response.BookingServiceProvidersResponse;
import com.cybetor.models.booking.response.BookingServiceType;
import com.cybetor.models.booking.response.BookingServiceTypesResponse;
import com.cybetor.models.booking.response.BookingServicesResponse;
import com.cybetor.models.booking.response.OpeningResponse;
import com.cybetor.models.chat.ChatsResponse;
import com.cybetor.models.chat.MessageSentRequest;
import com.cybetor.models.chat.MessageSentResponse;
import com.cybetor.models.chat.MessagesHistoryRequest;
import com.cybetor.models.chat.MessagesHistoryResponse;
import com.cybetor.models.chat.group.GroupChatsResponse;
import com.cybetor.models.chat.group.GroupMessagesHistoryRequest;
import com.cybetor.models.chat.group.GroupMessagesHistoryResponse;
import com.cybetor.models.clients.ClientsResponse;
import com.cybetor.models.clients.Message;
import com.cybetor.models.dashboard.DashboardGraphReport;
import com.cybetor.models.dashboard.DashboardReport;
import com.cybetor.models.dashboard.dynamic.DynamicReportResponse;
import com.cybetor.models.dashboard.dynamic.RequestDashboardInternalGraph;
import com.cybetor.models.dashboard.dynamic.RequestSignature;
import com.cybetor.models.dashboard.dynamic.RequestStaffReport;
import com.cybetor.models.documents.Document;
import com.cybetor.models.events.Event;
import com.cybetor.models.events.EventAddUpdateRequest;
import com.cybetor.models.fcm.PushMessageRequest;
import com.cybetor.models.login.LoginRequest;
import com.cybetor.models.notes.Note;
import com.cybetor.models.notes.NoteResponse;
import com.cybetor.models.notes.NoteResponseDelete;
import com.cybetor.models.notes.NotesResponse;
import com.cybetor.models.notifications.Notification;
import com.cybetor.models.notifications.NotificationRequest;
import com.cybetor.models.profile.HoursRequest;
import com.cybetor.models.profile.Product;
import com.cybetor.models.profile.ProfileRequest;
import com.cybetor.models.reports.Appointment;
import com.cybetor.models.reports.BasePreBookRpct;
import com.cybetor.models.reports.BizReport;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.reports.PreBookDetail;
import com.cybetor.models.reports.Report;
import com.cybetor.models.reports.ServiceRetailResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.models.requests.RequestHeader;
import com.cybetor.models.requests.RequestServiceAndRetailReports;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.models.requests.TimeType;
import com.cybetor.models.reviews.ReviewRequest;
import com.cybetor.models.reviews.ReviewsResponse;
import com.cybetor.models.specials.SpecialsRequest;
import com.cybetor.models.specials.SpecialsResponse;
import com.cybetor.models.staff.OtherStaffResponse;
import com.cybetor.models.switches.LocationBasedStaffResponse;
import com.cybetor.models.training.TrainingVideosResponse;
import com.cybetor.pojos.OwnerScoreCardReportsVo;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Config;
import com.cybetor.utils.FileUtils;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.network.NetworkUtils;
import com.network.Request;
import com.network.RequestTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.cybetor.ui.managers.ParseManager.parse;

/**
 * One instance serves one activity. The activity, the two flags and the alert and error hooks are
 * protected, so subclasses can reuse or override them.
 */
public class RequestManager {
    /**
     * Fixed when the manager is constructed, not when a request is sent. Methods that declare a
     * local time shadow this field.
     */
    final long time = System.currentTimeMillis();
    /**
     * Used for dialogs, string resources, preferences and Config lookups. The progress and alert
     * helpers check for BaseActivity before casting. getShowTravellerDetails and
     * getAllMyConversationsHistory cast it directly on their failure path, so those two calls need
     * a BaseActivity.
     */
    protected Activity activityContext;
    /**
     * When false, showProgress, hideProgress and handleResponse do nothing. markNotificationRead
     * sets it to false for the rest of this manager's life. postMessageForPushNotification
     * switches it off only while its own post is in flight.
     */
    protected boolean showProgress = true;
    /**
     * When false, showAlert, showFinishAlert and handleError(Throwable) show nothing. The String
     * overload of handleError ignores this flag.
     */
    protected boolean showAlert = true;

    /**
     * Leaves both flags at true, so each request shows a spinner and failures are alerted,
     * provided the activity is a BaseActivity.
     */
    public RequestManager(Activity activityContext) {
        this.activityContext = activityContext;
    }

    /**
     * Lets a caller turn off the spinner, the alerts or both for every call made through this
     * instance.
     */
    public RequestManager(BaseActivity activityContext, boolean showProgress, boolean showAlert) {
        this.activityContext = activityContext;
        this.showProgress = showProgress;
        this.showAlert = showAlert;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Shows the shared progress layout. Like hideProgress, it is a no-op unless the flag is on and
     * the activity is a BaseActivity.
     */
    public void showProgress() {
        if (showProgress && activityContext instanceof BaseActivity) {
            ((BaseActivity) activityContext).showProgress(R.layout.progressdialog);
        }
    }

    public void hideProgress() {
        if (showProgress && activityContext instanceof BaseActivity) {
            ((BaseActivity) activityContext).dismissProgress();
        }
    }

    protected void showAlert(int stringId) {
        if (showAlert && activityContext instanceof BaseActivity) {
            ((BaseActivity) activityContext).showAlert(stringId);
        }
    }

    /**
     * Unlike showAlert, it resolves the resource to text and hands it to showFinishAlert. The
     * notification and training-video calls use it when there is nothing to list.
     */
    protected void showFinishAlert(int stringId) {
        if (showAlert && activityContext instanceof BaseActivity) {
            ((BaseActivity) activityContext).showFinishAlert(activityContext.getString(stringId));
        }
    }

    /**
     * Also skipped when Utils.isValid rejects the message, so whether a null or blank server
     * message produces a dialog depends on that check.
     */
    protected void showAlert(String message) {
        if (Utils.isValid(message) && showAlert && activityContext instanceof BaseActivity) {
            ((BaseActivity) activityContext).showAlert(message);
        }
    }

    /**
     * Each success callback calls this first, so the spinner is closed before the caller's code
     * runs or an alert opens. Its effect is the same as hideProgress.
     */
    public void handleResponse() {
        if (showProgress && activityContext instanceof BaseActivity) {
            ((BaseActivity) activityContext).dismissProgress();
        }
    }

    /**
     * Maps transport exceptions to user messages. Timeouts and refused connections share one
     * string, unknown hosts get another, and a malformed URL gets a fixed text. Any other
     * throwable, including parse errors rethrown from callbacks, raises an alert only when
     * NetworkUtils reports no connection; otherwise it is only printed.
     */
    protected void handleError(Throwable error) {
        error.printStackTrace();
        // Dismisses the spinner before choosing a message, so no failure path leaves the progress
        // dialog open.
        handleResponse();
        if (error instanceof SocketTimeoutException || error instanceof ConnectException) {
            showAlert(R.string.socket_time_out);
        } else if (error instanceof UnknownHostException) {
            showAlert(R.string.unknown_host_exception);
        } else if (error instanceof MalformedURLException) {
            showAlert("Please check url");
        } else if (!NetworkUtils.isInternetAvailable(activityContext.getApplicationContext())) {
            showAlert(R.string.no_network_connection_toast);
        }


    }

    /**
     * Shows error text taken from a reply. Unlike the Throwable overload, it ignores both
     * showProgress and showAlert, so it dismisses the dialog and alerts even on a quiet manager,
     * but still only for a BaseActivity.
     */
    private void handleError(String error) {
        if (activityContext instanceof BaseActivity) {
            ((BaseActivity) activityContext).dismissProgress();
            ((BaseActivity) activityContext).showAlert(error, null);

        }
    }

    /**
     * Send path used by most methods. It shows the spinner, logs the request as JSON and hands it
     * to RequestTask. On a reply, the spinner is dismissed before the caller's callback runs. Any
     * exception the callback throws, such as a parse failure or a null field, is caught here, the
     * request is logged and the error goes to handleError. So callers only need their own try
     * block when they want a custom message.
     */
    protected void execute(final Request request, final OnResponse<String> onResponse) {
        showProgress();
        Utils.log(this, "request : " + new Gson().toJson(request));
        RequestTask.execute(request, new com.network.OnResponse() {
            @Override
            public void response(String response) {
                try {
                    // Dismissed before delivery, so the callback starts with the dialog closed
                    // even if it opens a new request or an alert.
                    handleResponse();
                    Utils.log(this, "response : " + response);
                    onResponse.onResponse(response);
                } catch (Exception e) {
                    Log.e("Request Error", RequestTask.toJson(request));
                    // fillInStackTrace returns the same exception object, so the instanceof checks
                    // in handleError still see its real class.
                    handleError(e.fillInStackTrace());
                }

            }

            @Override
            public void error(Throwable error) {
                error.printStackTrace();
                handleError(error);
            }
        });
    }


    /**
     * Posts the service-and-retail report with a signed header and delivers it only when status is
     * true. The method path and base URL depend on the salon type and on whether a new reports URL
     * is configured. Failures show the server's message or, when that is absent, the raw JSON's
     * "error" field.
     */
    public void getServiceRetailReports(final String flavor, RequestServiceAndRetailReports rsr, final String datarange, final OnResponse<ServiceRetailResponse> onResponse) {
        // A local timestamp shadows the field, so the signature carries the send time rather than
        // the time the manager was built.
        final long time = System.currentTimeMillis();

        String commissionBasedUrl = null;

        // Method path: a Salonbiz salon always uses the Salonbiz path. Other salons use the fixed
        // service-and-retail path when no new reports URL is configured, otherwise the path from
        // their integration constants.
        String commissionBasedRetailPerService = UserManager.getMySalon().isSalonbiz() ?
                "wsSalonbizReports/serviceandretailreports" : (Config.isNewReportsUrlEmpty(activityContext)
                ? "wsserviceandretailreports/serviceandretailreports" :
                UserManager.getMySalon().getIntegrationTypeConstants().getSsrMethodUrl());

        // Base URL: only a Millennium salon with no new reports URL falls back to Config.BASE_URL.
        // Every other case uses getNewOrOldReportsPrefixUrl. Example: a Millennium salon with an
        // empty new reports URL posts to Config.BASE_URL followed by
        // "wsserviceandretailreports/serviceandretailreports".
        if (UserManager.getMySalon().isSalonbiz()) {
            commissionBasedUrl = Config.getNewOrOldReportsPrefixUrl(activityContext);
        } else if (UserManager.getMySalon().isMillennium()) {
            if (Config.isNewReportsUrlEmpty(activityContext)) {
                commissionBasedUrl = Config.BASE_URL;
            } else {
                commissionBasedUrl = Config.getNewOrOldReportsPrefixUrl(activityContext);
            }
        } else {
            commissionBasedUrl = Config.getNewOrOldReportsPrefixUrl(activityContext);
        }

        // The signature covers base URL, method path and salon id, with an empty fourth part. The
        // request URL below joins the same two strings, so both must change together.
        RequestSignature requestSignature = new RequestSignature(commissionBasedUrl, commissionBasedRetailPerService, UserManager.getLoginResponse().salonId, "");
        // The header holds the encrypted signature, the timestamp as decimal text and the version
        // "1.0". One time value feeds both the signature and the header.
        RequestHeader header = new RequestHeader(requestSignature.createAndEncrypt(requestSignature.createStr(time)), String.valueOf(time), "1.0");

        // The body comes from toSerializedData, not from toData as in the unsigned report calls.
        final Request request = Request.postRawRequest(commissionBasedUrl + commissionBasedRetailPerService, rsr.toSerializedData());

        Utils.log("header.toSerializedData() : " + header.toSerializedData());

        request.setHeader(header.toSerializedData());
        showProgress();

        // Sent through RequestTask directly instead of execute, so the request is not logged and
        // exceptions in this callback are handled here.
        RequestTask.execute(request, new com.network.OnResponse() {
            @Override
            public void response(String response) {
                try {
                    handleResponse();
                    ServiceRetailResponse rResponse = new Gson().fromJson(response, ServiceRetailResponse.class);
                    if (rResponse.isStatus()) {
                        onResponse.onResponse(rResponse);
                    } else {
                        // A false status with no message is read from the raw JSON's "error" key.
                        // If that key is absent, getString throws JSONException, which lands in
                        // the catch below.
                        if (rResponse.getMessage() == null) {
                            JSONObject job1 = new JSONObject(response);
                            handleError(job1.getString("error"));
                        } else {
                            handleError(rResponse.getMessage());
                        }
                    }

                } catch (Exception e) {
                    handleError(e.fillInStackTrace());
                }
            }

            @Override
            public void error(Throwable error) {
                error.printStackTrace();
                handleError(error);
            }
        });
    }

    public void getSharedProfileData(Request request) {
    }

    /**
     * Unsigned POST of the commission report. A false status delivers nothing and shows nothing,
     * because execute has already dismissed the spinner.
     */
    public void getCommissionReports(BaseRequest reportRequest, final OnResponse<Report> onResponse) {
        Request request = Request.postRawRequest(Config.urlCommissionBasedRetailPerServiceReports(), reportRequest.toData());
        showProgress();
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Report parses the JSONObject itself. Malformed JSON or a failure in its
                    // constructor goes to handleError.
                    Report report = new Report(new JSONObject(s));
                    if (report.getStatus()) {
                        onResponse.onResponse(report);
                    }
                } catch (Exception e) {
                    handleError(e.fillInStackTrace());
                }
            }
        });
    }

    /**
     * Same flow as getCommissionReports, against the team-based endpoint.
     */
    public void getTeamBaseReports(BaseRequest reportRequest, final OnResponse<Report> onResponse) {
        Request request = Request.postRawRequest(Config.urlTeamBasedRetailPerServiceReports(), reportRequest.toData());
        showProgress();
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Report report = new Report(new JSONObject(s));
                    if (report.getStatus()) {
                        onResponse.onResponse(report);
                    }
                } catch (Exception e) {
                    handleError(e.fillInStackTrace());
                }
            }
        });
    }

    /**
     * Sent through RequestTask directly. The reply must be an object with a "notifications" array;
     * a missing key throws into handleError. An empty array shows a finish alert instead of
     * calling back, so callers never receive an empty list.
     */
    public void getNotifications(BaseRequest baseRequest, final OnResponse<List<Notification>> onResponse) {
        Request request = Request.postRawRequest(Config.notificationsUrl(), baseRequest.toData());
        showProgress();
        RequestTask.execute(request, new com.network.OnResponse() {
            @Override
            public void response(String response) {
                try {
                    handleResponse();
                    JSONObject object = new JSONObject(response);
                    JSONArray notifications = object.getJSONArray("notifications");
                    if (notifications.length() == 0) {

                        showFinishAlert(R.string.no_notification_found);
                    } else {
                        List<Notification> notificationList = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < notifications.length(); i++) {
                            // Each element is turned back into a string and parsed by one shared
                            // Gson instance into a Notification, keeping the server's order.
                            Notification notification = gson.fromJson(notifications.getJSONObject(i).toString(), Notification.class);
                            notificationList.add(notification);
                        }
                        onResponse.onResponse(notificationList);
                    }
                } catch (Exception exc) {
                    handleError(exc.fillInStackTrace());
                }
            }

            @Override
            public void error(Throwable error) {
                error.printStackTrace();
                handleError(error);
            }
        });
    }


    public void markNotificationRead(NotificationRequest notificationRequest, final OnResponse<BaseResponse> onResponse) {

        Request request = Request.postRawRequest(Globals.SEND_NOTIF_READ_STATUS, notificationRequest.toData());
        // Assigns the field, not a local, so every later request on this manager also runs without
        // a progress dialog.
        showProgress = false;
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String response) {
                // No status check: the parsed BaseResponse is passed on whatever its status.
                onResponse.onResponse(ParseManager.parse(response, BaseResponse.class));
            }
        });
    }

    /**
     * The reply is a bare JSON array of events, parsed through a TypeToken for List<Event>.
     */
    public void getEvents(String eventModuleId, BaseRequest baseRequest, final OnResponse<List<Event>> onResponse) {
        Request request = Request.postRawRequest(Config.urlSalonEvents(eventModuleId), baseRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                Type type = new TypeToken<List<Event>>() {
                }.getType();
                try {
                    // The cast is unchecked because parse is given a Type. The try also wraps the
                    // caller's callback, so a parse failure or an exception inside the callback
                    // shows "No event found" instead of reaching handleError.
                    onResponse.onResponse((List<Event>) parse(s, type));
                } catch (Exception e) {
                    showAlert("No event found");
                }
            }
        });
    }

    /**
     * GET keyed by salon id. The parsed modules are delivered without a status check.
     */
    public void getSalonModules(final String salonId, final OnResponse<ModulesResponse> onResponse) {
        Request request = Request.getRequest(Config.urlSalonModules(salonId));
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                Utils.log(this, "s : " + s);
                onResponse.onResponse(parse(s, ModulesResponse.class));
            }
        });
    }


    /**
     * The reply is a bare JSON array of documents. Parse errors reach handleError through execute.
     */
    public void getSalonDocuments(final String salonId, final OnResponse<List<Document>> onResponse) {
        Request request = Request.getRequest(Config.urlSalonDocuments(salonId));
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                Type type = new TypeToken<List<Document>>() {
                }.getType();
                onResponse.onResponse((List<Document>) parse(s, type));
            }
        });
    }


    /**
     * Reads the salon and staff ids from UserManager, so a salon and a current user must be loaded
     * before calling.
     */
    public void getStaffClients(final OnResponse<ClientsResponse> onResponse) {
        String salonId = UserManager.getMySalon().salonId;
        String staffId = UserManager.getCurrentUser().staffId;
        Utils.log(this, "Config.urlStaffClients(salonId, staffId) : " + Config.urlStaffClients(salonId, staffId));

        Request request = Request.getRequest(Config.urlStaffClients(salonId, staffId));
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, ClientsResponse.class));
            }
        });
    }

    /**
     * Delivers only when status is true and at least one video is present. An empty list shows a
     * finish alert; a false status shows nothing.
     */
    public void getTrainingVideos(BaseRequest baseRequest, final OnResponse<TrainingVideosResponse> onResponse) {
        Request request = Request.postRawRequest(Config.urlSalonTrainingVideo(),
                baseRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                TrainingVideosResponse response = parse(s, TrainingVideosResponse.class);
                if (response.status) {
                    if (response.getVideos().size() > 0) {
                        onResponse.onResponse(response);
                    } else {
                        showFinishAlert(R.string.noVideos);
                    }
                }
            }
        });

    }


    /**
     * Posts the message's JSON form as a regular POST rather than a raw one. The caller gets the
     * unparsed reply string.
     */
    public void sendMessage(Message message, OnResponse<String> onResponse) {
        Request request = Request.postRequest(Config.urlSendMessage(UserManager.getMySalon().salonId), message.toJson());
        execute(request, onResponse);
    }


    /**
     * Any exception while parsing, or inside the caller's callback, shows "No notes found" instead
     * of a network error.
     */
    public void getNotes(String salonId, String staffId, final OnResponse<NotesResponse> onResponse) {
        Request request = Request.getRequest(Config.urlGetNotes(salonId, staffId));

        Utils.log(this, "Utils.toJson(request) : " + Utils.toJson(request));

        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                Utils.log(this, "Notes Response : " + s);
                try {
                    onResponse.onResponse(parse(s, NotesResponse.class));
                } catch (Exception e) {
                    showAlert("No notes found");
                    return;
                }

            }
        });
    }

    /**
     * Deletion is a GET with the note id in the URL.
     */
    public void deleteNote(String noteId, final OnResponse<NoteResponseDelete> onResponse) {
        Request request = Request.getRequest(Config.urlDeleteNote(noteId));
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, NoteResponseDelete.class));
            }
        });
    }


    /**
     * Chooses add or update by whether Utils.isValid accepts note.noteId. A new note posts to the
     * add URL for the current salon and staff; an existing one posts to the update URL for its id.
     * With a file, the note is sent as multipart with the image under "image" plus the toAddNote
     * fields; without one, as raw serialized data.
     */
    public void addUpdateNote(Note note, File file, final OnResponse<NoteResponse> onResponse) {
        String salonId = UserManager.getMySalon().salonId;
        String staffId = UserManager.getCurrentUser().staffId;
        String url = Config.urlAddNote(salonId, staffId);
        if (Utils.isValid(note.noteId)) {
            url = Config.urlUpdateNote(note.noteId);
        }
        Utils.log(this, "note.toString() : " + note.toString());
        Request request;
        if (file != null) {
            request = Request.postFileUpload(url, "image", file, note.toAddNote());
        } else {
            request = Request.postRawRequest(url, note.toSerializedData());
        }


        Utils.log(this, "new Gson().toJson(request) : " + new Gson().toJson(request));

        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                Utils.log(this, "response : " + s);
                onResponse.onResponse(parse(s, NoteResponse.class));
            }
        });
    }


    /**
     * Unsigned business report. A false status shows a fixed "No reports found." alert.
     */
    public void getBizReports(BaseRequest baseRequest, final OnResponse<BizReport> onResponse) {
        String url = Config.urlBizReports();
        Utils.log(this, "baseRequest.toData() : " + baseRequest.toData());
        Request request = Request.postRawRequest(url, baseRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    BizReport report = new BizReport(new JSONObject(s));
                    if (report.getStatus()) {
                        onResponse.onResponse(report);
                    } else {
                        showAlert("No reports found.");
                    }
                } catch (Exception e) {
                    handleError(e.fillInStackTrace());
                }
            }
        });
    }

    /**
     * Signed with a fresh timestamp taken for each request. The signed path
     * is the full URL plus timeType with every occurrence of the prefix removed. Example: prefix
     * "P/", url "P/r/" and timeType "week" sign the path "r/week".
     */
    public void getComparisonReports(BaseRequest baseRequest, final OnResponse<BasePreBookRpct> onResponse, @ServiceType final String serviceType, @TimeType String timeType) {
        final long time = System.currentTimeMillis();
        Utils.log(this, "serviceType : " + serviceType);
        String url = Config.urlCommissionBasedPrebookData(activityContext);
        // The salon id for the signature comes from baseRequest, not from UserManager.
        RequestSignature requestSignature = new RequestSignature(Config.getNewOrOldReportsPrefixUrl(activityContext), (url + timeType).replace((Config.getNewOrOldReportsPrefixUrl(activityContext)), ""), (baseRequest.getSalon_id()), "");
        RequestHeader header = new RequestHeader(requestSignature.createAndEncrypt(requestSignature.createStr(time)), String.valueOf(time), "1.0");
        Request request = Request.postRawRequest(url + timeType, baseRequest.toData());
        request.setHeader(header.toSerializedData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String res) {
                Log.i("SKP", "res : " + res);
                try {
                    // PreBookDetail receives the activity and the chosen service type along with
                    // the JSON. Any exception it throws goes to handleError.
                    BasePreBookRpct report = new PreBookDetail(activityContext, new JSONObject(res), serviceType);
                    if (report != null && report.getStatus()) {
                        onResponse.onResponse(report);
                    } else {
                        showAlert("No reports found.");
                    }
                } catch (Exception e) {
                    handleError(e.fillInStackTrace());
                }
            }
        });
    }

    /**
     * Endpoint choice: the default dashboard URL, replaced for Mikal salons and then for
     * Millennium salons. A salon that matches both ends with the Millennium URL because that check
     * runs last.
     */
    public void getDashboardReport(BaseRequest baseRequest, String timeType, final OnResponse<DashboardReport> onResponse) {
        String url = Config.urlDashboardReport(timeType);
        if (UserManager.getMySalon().isMikal()) {
            url = Config.urlDashboardMikel(timeType);
        }
        if (UserManager.getMySalon().isMillennium())
            url = Config.urlDashboardReportMil(timeType);

        Request request = Request.postRawRequest(url, baseRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("Request manager", "response string is" + s);
                DashboardReport report = parse(s, DashboardReport.class);
                if (report.status) {
                    // onResponse may be null. The request still runs and only alerts on a false
                    // status.
                    if (onResponse != null) {
                        onResponse.onResponse(report);
                    }
                } else {
                    showAlert(report.message);
                }

            }
        });
    }

    /**
     * The URL is the caller's prefix, a fixed score-card path and the time type. Example: prefix
     * "P/" and "week" give "P/ScoreCardReportsOwnerWs/getScoreCardReportsWs/week".
     */
    public void getOwnerScoreCardData(String prefixUrl, BaseRequest baseRequest, String timeType, final OnResponse<OwnerScoreCardReportsVo> onResponse) {
        String url = prefixUrl + "ScoreCardReportsOwnerWs/getScoreCardReportsWs/" + timeType;
        Request request = Request.postRawRequest(url, baseRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("Request manager", "response string is" + s);
                OwnerScoreCardReportsVo report = parse(s, OwnerScoreCardReportsVo.class);
                if (report.getStatus()) {
                    if (onResponse != null) {
                        onResponse.onResponse(report);
                    }
                } else {
                    // A false status always shows the same generic text and ignores any server
                    // message.
                    showAlert("Oops! something went wrong.");
                }

            }
        });
    }

    /**
     * Signed owner dashboard request. The base URL comes from the "new_reports_url" preference,
     * and the path is the integration's od method path plus the time type. completeUrl on the same
     * signature object gives the request URL, so the signed and called addresses come from one
     * source.
     */
    public void getDynamicDashboardData(BaseRequest baseRequest, String timeType, final OnResponse<DynamicReportResponse> onResponse) {
        final long time = System.currentTimeMillis();
        final RequestSignature requestSignature = new RequestSignature(Globals.loadPreferences(activityContext, "new_reports_url"), UserManager.getMySalon().getIntegrationTypeConstants().getOdMethodUrl() + timeType, baseRequest.salon_id, "");
        final RequestHeader header = new RequestHeader(requestSignature.createAndEncrypt(requestSignature.createStr(time)), String.valueOf(time), "1.0");
        Request request = Request.postRawRequest(requestSignature.completeUrl(), baseRequest.toSerializedData());

        Utils.log(this, "header.toSerializedData() : " + header.toSerializedData());

        request.setHeader(header.toSerializedData());
        // Lambda form of OnResponse<String>. A false status shows the server's message.
        execute(request, response -> {
            DynamicReportResponse dashboardResponse = parse(response, DynamicReportResponse.class);
            if (dashboardResponse.status) {
                onResponse.onResponse(dashboardResponse);
            } else {
                showAlert(dashboardResponse.message);
            }
        });
    }

    /**
     * Returns the SHA-1 of the app's first signing certificate as colon-separated upper-case hex.
     * It reads the package's signatures through PackageManager, rebuilds an X.509 certificate from
     * the first entry's bytes and digests its DER encoding from getEncoded. Lookup, factory and
     * digest exceptions are printed and the method carries on.
     */
    private String getCertificateSHA1Fingerprint(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        // Only index 0 is read; any further signers are ignored.
        byte[] certificate = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(certificate);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }


    /**
     * Formats bytes as upper-case two-digit hex joined by colons. Integer.toHexString sign-extends
     * negative bytes, so -1 gives "ffffffff" and only the last two digits are kept; single digits
     * get a leading zero. Example: {10, -1} becomes "0a" and "ff", giving "0A:FF". An empty array
     * gives "".
     */
    public static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // No colon after the last byte.
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    /**
     * Signed owner graph report using the integration's oig method path. Body and header are built
     * as in getDynamicDashboardData.
     */
    public void getDynamicDashboardGraphReport(RequestDashboardInternalGraph baseRequest, String timeType, final OnResponse<DashboardGraphReport> onResponse) {
        final long time = System.currentTimeMillis();

        final RequestSignature requestSignature = new RequestSignature(Globals.loadPreferences(activityContext, "new_reports_url"), UserManager.getMySalon().getIntegrationTypeConstants().getOigMethodUrl() + timeType, baseRequest.salon_id, "");
        final RequestHeader header = new RequestHeader(requestSignature.createAndEncrypt(requestSignature.createStr(time)), String.valueOf(time), "1.0");
        Request request = Request.postRawRequest(requestSignature.completeUrl(), baseRequest.toSerializedData());

        Utils.log("header.toSerializedData() : " + header.toSerializedData());

        request.setHeader(header.toSerializedData());


        execute(request, response -> {
            Utils.log(this, "response : " + response);
            DashboardGraphReport report = parse(response, DashboardGraphReport.class);
            if (report.status) {
                onResponse.onResponse(report);
            } else {
                showAlert(report.message);
            }
        });
    }

    /**
     * Staff version of the signed graph report, using the integration's sig method path.
     */
    public void getDynamicStaffDashboardGraphReport(RequestDashboardInternalGraph baseRequest, String timeType, final OnResponse<DashboardGraphReport> onResponse) {
        final long time = System.currentTimeMillis();

        final RequestSignature requestSignature = new RequestSignature(Globals.loadPreferences(activityContext, "new_reports_url"), UserManager.getMySalon().getIntegrationTypeConstants().getSigMethodUrl() + timeType, baseRequest.salon_id, "");
        final RequestHeader header = new RequestHeader(requestSignature.createAndEncrypt(requestSignature.createStr(time)), String.valueOf(time), "1.0");
        Request request = Request.postRawRequest(requestSignature.completeUrl(), baseRequest.toSerializedData());

        request.setHeader(header.toSerializedData());

        execute(request, response -> {

            DashboardGraphReport report = parse(response, DashboardGraphReport.class);
            if (report.status) {
                onResponse.onResponse(report);
            } else {
                showAlert(report.message);
            }
        });
    }

    /**
     * Signed staff report with the sd method path. The salon id for the signature comes from
     * getSalon_Id().
     */
    public void getDynamicStaffReportData(RequestStaffReport baseRequest, String timeType, final OnResponse<DynamicReportResponse> onResponse) {
        final long time = System.currentTimeMillis();
        Utils.log(this, "timeType : " + timeType);
        Utils.log("baseRequest.toSerializedData() : " + baseRequest.toSerializedData());
        Utils.log("((RequestStaffReport)baseRequest).salon_id : " + baseRequest.salon_id);
        Utils.log("((RequestStaffReport)baseRequest).salon_id : " + baseRequest.getSalon_Id());
        final RequestSignature requestSignature = new RequestSignature(Globals.loadPreferences(activityContext, "new_reports_url"), UserManager.getMySalon().getIntegrationTypeConstants().getSdMethodUrl() + timeType, baseRequest.getSalon_Id(), "");
        final RequestHeader header = new RequestHeader(requestSignature.createAndEncrypt(requestSignature.createStr(time)), String.valueOf(time), "1.0");
        Request request = Request.postRawRequest(requestSignature.completeUrl(), baseRequest.toSerializedData());


        request.setHeader(header.toSerializedData());

        execute(request, response -> {
            DynamicReportResponse dashboardResponse = parse(response, DynamicReportResponse.class);
            if (dashboardResponse.status) {
                onResponse.onResponse(dashboardResponse);
            } else {
                showAlert(dashboardResponse.message);
            }
        });
    }

    /**
     * If no salon is loaded, the default dashboard URL is used. The parsed report is passed on
     * without a status check, so the caller must check it.
     */
    public void getDashboardReportForWear(BaseRequest baseRequest, @TimeType String timeType, final OnResponse<DashboardReport> onResponse) {
        String url = Config.urlDashboardReport(timeType);

        if (!(UserManager.getMySalon() == null)) {
            if (UserManager.getMySalon().isMillennium())
                url = Config.urlDashboardReportMil(timeType);
        }

        Request request = Request.postRawRequest(url, baseRequest.toData());
        execute(request, s -> {
            Log.e("Request manager", "response string is" + s);
            DashboardReport report = parse(s, DashboardReport.class);
            if (onResponse != null) {
                onResponse.onResponse(report);
            }
        });
    }

    /**
     * Unsigned graph request: prefix URL plus oig path plus time type. The body comes from toData,
     * not the serialized form the signed calls use.
     */
    public void getDashboardGraphReport(BaseRequest baseRequest, String timeType, final OnResponse<DashboardGraphReport> onResponse) {

        String ownerInternalGraphsUrl = Config.getNewOrOldReportsPrefixUrl(activityContext) +
                UserManager.getMySalon().getIntegrationTypeConstants().getOigMethodUrl() + timeType;

        Utils.log(this, "ownerInternalGraphsUrl : " + ownerInternalGraphsUrl);
        Request request = Request.postRawRequest(ownerInternalGraphsUrl, baseRequest.toData());

        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                DashboardGraphReport report = parse(s, DashboardGraphReport.class);
                if (report.status) {
                    onResponse.onResponse(report);
                } else {
                    showAlert(report.message);
                }
            }
        });
    }

    /**
     * With a file, the special is sent as multipart with the image under "specialsImage" and the
     * JSON fields; without one, as raw data. The reply is passed on without a status check.
     */
    public void addSpecial(SpecialsRequest sr, File file, final OnResponse<BaseResponse> onResponse) {
        String url = Config.urlOwnerAddSpecial();
        Utils.log(this, "url : " + url);
        Utils.log(this, "sr.toJson() : " + sr.toJson());
        Request request;
        if (file != null) {
            request = Request.postFileUpload(url, "specialsImage", file, sr.toJson());
        } else {
            request = Request.postRawRequest(url, sr.toData());
        }
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, BaseResponse.class));
            }
        });
    }

    /**
     * Lists the owner's specials; no status check.
     */
    public void getOwnerSpecials(SpecialsRequest sr, final OnResponse<SpecialsResponse> onResponse) {
        Request request = Request.postRawRequest(Config.urlOwnerSpecialsList(), sr.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, SpecialsResponse.class));
            }
        });
    }

    /**
     * Same multipart-or-raw choice as addSpecial, against the update URL.
     */
    public void updateSpecial(SpecialsRequest sr, File file, final OnResponse<BaseResponse> onResponse) {
        String url = Config.urlOwnerUpdateSpecial();
        Request request;
        if (file != null) {
            request = Request.postFileUpload(url, "specialsImage", file, sr.toJson());
        } else {
            request = Request.postRawRequest(url, sr.toData());
        }
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, BaseResponse.class));
            }
        });
    }

    /**
     * The whole SpecialsRequest is the body of the delete.
     */
    public void deleteSpecial(SpecialsRequest sr, final OnResponse<BaseResponse> onResponse) {
        String url = Config.urlOwnerDeleteSpecial();
        Request request = Request.postRawRequest(url, sr.toData());

        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, BaseResponse.class));
            }
        });
    }

    /**
     * Paged by the offset placed in the URL; no status check.
     */
    public void getOwnerAppReviews(String salonId, int offset, final OnResponse<ReviewsResponse> onResponse) {
        String url = Config.urlOwnerAppReviewsList(salonId, offset);
        Request request = Request.getRequest(url);
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, ReviewsResponse.class));
            }
        });
    }

    /**
     * One endpoint handles both update and delete. The reply is passed on unchecked.
     */
    public void updateDeleteReview(ReviewRequest reviewRequest, final OnResponse<BaseResponse> onResponse) {
        String url = Config.urlOwnerAppReviewUpdateDelete();
        Request request = Request.postRawRequest(url, reviewRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, BaseResponse.class));
            }
        });
    }

    /**
     * A false status shows the server's message instead of calling back.
     */
    public void getOwnerAlerts(BaseRequest baseRequest, final OnResponse<AlertsResponse> onResponse) {
        String url = Config.urlOwnerAlerts();
        Request request = Request.postRawRequest(url, baseRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                AlertsResponse response = parse(s, AlertsResponse.class);
                if (response.status) {
                    onResponse.onResponse(response);
                } else {
                    showAlert(response.message);
                }
            }
        });
    }

    /**
     * Only Alert.CLIENT and Alert.STAFF pick an endpoint. For any other type, url stays the empty
     * string.
     */
    public void sendAlert(int type, AlertRequest alertRequest, final OnResponse<BaseResponse> onResponse) {
        String url = "";
        switch (type) {
            case Alert.CLIENT:
                url = Config.urlSendClientAlert();
                break;
            case Alert.STAFF:
                url = Config.urlSendStaffAlert();
                break;
        }

        Request request = Request.postRawRequest(url, alertRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, BaseResponse.class));
            }
        });
    }


    /**
     * Delivered without a status check.
     */
    public void getRecentChats(BaseRequest baseRequest, final OnResponse<ChatsResponse> onResponse) {
        String url = Config.urlRecentChats();
        Request request = Request.postRawRequest(url, baseRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                ChatsResponse response = parse(s, ChatsResponse.class);
                onResponse.onResponse(response);
            }
        });
    }

    /**
     * A false status is dropped silently: no callback and no alert.
     */
    public void getRecentChatsUnreadCount(BaseRequest baseRequest, final OnResponse<ChatsResponse> onResponse) {
        String url = Config.urlRecentChatsUnreadCount();
        Request request = Request.postRawRequest(url, baseRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                ChatsResponse response = parse(s, ChatsResponse.class);
                if (response.status) {
                    onResponse.onResponse(response);
                }
            }
        });
    }

    /**
     * Same silent handling of a false status as the unread-count call.
     */
    public void getChatUsers(BaseRequest baseRequest, final OnResponse<OtherStaffResponse> onResponse) {
        String url = Config.urlChatOtherStaff();
        Request request = Request.postRawRequest(url, baseRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                OtherStaffResponse response = parse(s, OtherStaffResponse.class);
                if (response.status) {
                    onResponse.onResponse(response);
                }
            }
        });
    }

    /**
     * offset goes into the URL for paging; the parsed history is passed on unchecked.
     */
    public void getChatMessagesHistory(int offset, MessagesHistoryRequest historyRequest, final OnResponse<MessagesHistoryResponse> onResponse) {
        String url = Config.urlChatConversationHistory(offset);
        Request request = Request.postRawRequest(url, historyRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, MessagesHistoryResponse.class));
            }
        });
    }

    public void sendChatMessage(MessageSentRequest sentRequest, final OnResponse<MessageSentResponse> onResponse) {
        String url = Config.urlChatSendMessage();
        Request request = Request.postRawRequest(url, sentRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, MessageSentResponse.class));
            }
        });
    }

    /**
     * The caller gets the raw reply string and parses it itself.
     */
    public void switchLogin(BaseRequest baseRequest, final OnResponse<String> onResponse) {
        String url = Config.switchLoging();
        Request request = Request.postRawRequest(url, baseRequest.toData());

        execute(request, onResponse);
    }

    /**
     * Builds one new list: the response's appointments first, then its other appointments, in that
     * order.
     */
    public void getTodayOnwardFutureAppointments(String staffId, BaseRequest baseRequest, final OnResponse<List<Appointment>> onResponse) {
        String url = Config.urlAppointmentsTodayOnwardsFuture(staffId);
        Request request = Request.postRawRequest(url, baseRequest.toData());
        execute(request, s -> {
            AppointmentsResponse response = parse(s, AppointmentsResponse.class);
            List<Appointment> appointments = new ArrayList<>();
            appointments.addAll(response.getAppointments());
            appointments.addAll(response.getOtherAppointments());
            onResponse.onResponse(appointments);
        });
    }

    /**
     * Booking responses report success through isSuccess and getMessage rather than status and
     * message.
     */
    public void getOnlineBookingServiceTypes(final OnResponse<List<BookingServiceType>> onResponse) {
        String url = Config.urlBookingServiceTypes(UserManager.getMySalon().salonId);
        Request request = Request.getRequest(url);
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                BookingServiceTypesResponse b = parse(s, BookingServiceTypesResponse.class);
                if (b.isSuccess()) {
                    onResponse.onResponse(b.getServiceTypes());
                } else {
                    showAlert(b.getMessage());
                }
            }
        });
    }

    /**
     * The body is the caller's map of form fields, posted against the current salon's services
     * URL.
     */
    public void getBookingServices(HashMap<String, String> map, final OnResponse<List<BookingService>> onResponse) {
        String url = Config.urlBookingServices(UserManager.getMySalon().salonId);
        Request request = Request.postRawRequest(url, map);
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                BookingServicesResponse r = parse(s, BookingServicesResponse.class);
                if (r.isSuccess()) {
                    onResponse.onResponse(r.getServices());
                } else {
                    showAlert(r.getMessage());
                }
            }
        });
    }

    /**
     * The body has a single field, "service_iid", set to the chosen service's id.
     */
    public void getBookingServiceProviders(BookingService selected, final OnResponse<List<BookingServiceProvider>> onResponse) {
        String url = Config.urlBookingServiceProviders(UserManager.getMySalon().salonId);
        HashMap<String, String> map = new HashMap<>();
        map.put("service_iid", selected.getServiceId());
        Request request = Request.postRawRequest(url, map);
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                BookingServiceProvidersResponse r = parse(s, BookingServiceProvidersResponse.class);
                if (r.isSuccess()) {
                    onResponse.onResponse(r.getServiceProviders());
                } else {
                    showAlert(r.getMessage());
                }
            }
        });
    }

    /**
     * Always uses the reschedule openings URL. The reply is passed on without a status check.
     */
    public void getReschduleBookingOpenings(OnlineAppointment appointment, final OnResponse<OpeningResponse> onResponse) {
        String url = Config.urlBookingOpeningsReschdule(UserManager.getMySalon().salonId);
        Request request = Request.postRawRequest(url, appointment.toRequest().toData());
        execute(request, new OnResponse<String>() {


            @Override
            public void onResponse(String s) {
                OpeningResponse response = parse(s, OpeningResponse.class);
                onResponse.onResponse(response);
            }
        });
    }

    /**
     * The global Utils.mbooleanReschdule flag picks the reschedule or the normal openings URL, so
     * it must be set before calling. The URL and body are also printed to standard output.
     */
    public void getBookingOpenings(OnlineAppointment appointment, final OnResponse<OpeningResponse> onResponse) {
        String url;
        if (Utils.mbooleanReschdule)
            url = Config.urlBookingOpeningsReschdule(UserManager.getMySalon().salonId);

        else
            url = Config.urlBookingOpenings(UserManager.getMySalon().salonId);

        Request request = Request.postRawRequest(url, appointment.toRequest().toData());
        System.out.println("online book url: " + url);
        System.out.println("online book data: " + appointment.toRequest().toData());
        execute(request, new OnResponse<String>() {


            @Override
            public void onResponse(String s) {
                OpeningResponse response = parse(s, OpeningResponse.class);
                onResponse.onResponse(response);
            }
        });
    }

    /**
     * The same global flag picks either a fixed confirmation address plus salon id or the
     * configured booking URL. The caller receives the raw reply.
     */
    public void bookAppointment(BookRequest bookRequest, final OnResponse<String> onResponse) {
        String url;
        if (Utils.mbooleanReschdule)
            url = "https://booking-host.example/API/bookingconfirmation/" + UserManager.getMySalon().salonId;

        else
            url = Config.urlBookingAppointment(UserManager.getMySalon().salonId);

        Utils.log(this, "new Gson().toJson(bookRequest) : " + new Gson().toJson(bookRequest));
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Round-trips the request through Gson to get a String-to-String map of its top-level
        // fields, keyed by their JSON names. That map is the POST body.
        HashMap<String, String> myMap = new Gson().fromJson(new Gson().toJson(bookRequest), type);

        Request request = Request.postRawRequest(url, myMap);

        execute(request, onResponse);
    }


    /**
     * A false status shows the server's message.
     */
    public void getBadges(BaseRequest baseRequest, final OnResponse<BadgesResponse> onResponse) {
        String url = Config.urlBadges();
        Request request = Request.postRawRequest(url, baseRequest.toData());

        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                BadgesResponse response = parse(s, BadgesResponse.class);
                if (response.status) {
                    onResponse.onResponse(response);
                } else {
                    showAlert(response.message);
                }
            }
        });
    }

    /**
     * Delivers only on status true; otherwise shows the server's message.
     */
    public void rewardBadge(RequestRewardBadge rewardBadge, final OnResponse<BaseResponse> onResponse) {
        String url = Config.urlRewardBadge();
        Request request = Request.postRawRequest(url, rewardBadge.toData());

        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                BaseResponse baseResponse = parse(s, BaseResponse.class);
                if (baseResponse.status) {
                    onResponse.onResponse(baseResponse);
                } else {
                    showAlert(baseResponse.message);
                }
            }
        });
    }


    /**
     * Parsed by ParseManager.parseLoginResponse. A failure shows getError instead of calling back.
     */
    public void login(LoginRequest loginRequest, final OnResponse<LoginResponse> onResponse) {
        final String url = Config.urlLogin();
        Request request = Request.postRawRequest(url, loginRequest.toData());

        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                LoginResponse loginResponse = ParseManager.parseLoginResponse(s);
                if (loginResponse.isSuccess()) {
                    onResponse.onResponse(loginResponse);
                } else {
                    showAlert(loginResponse.getError());
                }
            }
        });
    }

    /**
     * Returns the locations and staff available for switching; a false status shows the server's
     * message.
     */
    public void getSalonLocationsAndUsers(BaseRequest baseRequest, final OnResponse<LocationBasedStaffResponse> onResponse) {
        String url = Config.urlLocationBasedStaff();
        execute(Request.postRawRequest(url, baseRequest.toData()), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                LocationBasedStaffResponse response = parse(s, LocationBasedStaffResponse.class);
                if (response.status) {
                    onResponse.onResponse(response);
                } else {
                    showAlert(response.message);
                }
            }
        });
    }

    /**
     * Posts to a fixed web-service address. A false status is dropped silently.
     */
    public void getAppointmentsLocations(AppointmentLocationRequest request, final OnResponse<AppointmentLocationInfoResponse> onResponse) {
        String url = "https://webservice-host.example/wsprovider/getMultiLocationsForStaff";
        Utils.log(this, "url : " + url);
        Utils.log(this, "request.toData() : " + request.toData());
        execute(Request.postRawRequest(url, request.toData()), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                Utils.log(this, "response :" + s);
                AppointmentLocationInfoResponse response = parse(s, AppointmentLocationInfoResponse.class);
                if (response.status) {
                    onResponse.onResponse(response);
                }
            }
        });
    }

    /**
     * The three ids become path segments in that order. On a false status, the alert is shown by
     * casting activityContext directly, bypassing the showAlert flag.
     */
    public void getShowTravellerDetails(String slcId, String clientId, String empId, ShowTravellerRequest request,
                                        final OnResponse<ShowTravellerResponse> response) {
        String url = "https://webservice-host.example/wsprovider/get_other_staff_client_appts_with_previous_services/" + slcId + "/" + clientId + "/" + empId;
        Utils.log(this, "url : " + url);
        Utils.log(this, "request.toData() : " + request.toData());
        execute(Request.postRawRequest(url, request.toData()), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                Utils.log(this, "response :" + s);
                ShowTravellerResponse responses = parse(s, ShowTravellerResponse.class);
                if (responses.status) {
                    response.onResponse(responses);
                } else {
                    ((BaseActivity) activityContext).showAlert("No appointments found");
                }
            }
        });
    }

    /**
     * The salon id is added to the logout URL and then cleared on the caller's own request object
     * before serializing. So it travels only in the URL, and the caller's object keeps an empty
     * salon_id afterwards.
     */
    public void logout(BaseRequest request, final OnResponse<BaseResponse> response) {
        String url = Config.logout() + "/" + request.salon_id;
        request.salon_id = "";
        execute(Request.postRawRequest(url, request.toData()), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                BaseResponse baseResponse = parse(s, BaseResponse.class);
                if (baseResponse.status) {
                    response.onResponse(baseResponse);
                } else {
                    showAlert(baseResponse.message);
                }
            }
        });
    }

    /**
     * The parsed group list is passed on without a status check.
     */
    public void groupChatsList(BaseRequest request, final OnResponse<GroupChatsResponse> response) {
        String url = Config.urlGroupList();
        execute(Request.postRawRequest(url, request.toData()), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                GroupChatsResponse res = parse(s, GroupChatsResponse.class);
                response.onResponse(res);
            }
        });
    }


    /**
     * offset goes into the URL together with a constant first argument; the reply is passed on
     * unchecked.
     */
    public void getGroupChatMessagesHistory(int offset, GroupMessagesHistoryRequest historyRequest, final OnResponse<GroupMessagesHistoryResponse> onResponse) {
        String url = Config.urlReadGroupConversation("10", offset);
        Request request = Request.postRawRequest(url, historyRequest.toData());
        execute(request, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                onResponse.onResponse(parse(s, GroupMessagesHistoryResponse.class));
            }
        });
    }


    /**
     * Saves into a "Documents" directory under appName, naming the file after the URL's file name.
     * MalformedURLException is a subclass of IOException, so a bad URL is caught here, file stays
     * null and nothing is sent. The callback is then never called and no spinner appears.
     */
    public void downloadFile(String appName, String url, final OnResponse<String> onResponse) {
        File file = null;
        File documents = FileUtils.getDirectory(appName, "Documents");
        try {
            file = new File(documents, FileUtils.getFileName(new URL(url)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file != null) {
            Request request = Request.downloadFileRequest(url, file);
            execute(request, onResponse);
        }
    }


    /**
     * GET with the staff id and the product URL in the path. Success is judged by isSuccess, and
     * failure shows getError.
     */
    public void deleteProduct(String staffId, String productUrl, final OnResponse<BaseLoginResponse> onResponse) {
        String url = Config.urlDeleteProduct(staffId, productUrl);
        execute(Request.getRequest(url), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                BaseLoginResponse baseResponse = ParseManager.parse(s, BaseLoginResponse.class);
                if (baseResponse.isSuccess()) {
                    onResponse.onResponse(baseResponse);
                } else {
                    showAlert(baseResponse.getError());
                }
            }
        });
    }


    /**
     * ProfileRequest builds the whole request from the URL, the user and path. The caller gets the
     * raw reply.
     */
    public void editProfile(User user, String path, final OnResponse<String> onResponse) {

        String url = Config.urlEditProfile(user.staffId);
        Request request = new ProfileRequest().toRequest(url, user, path);


        execute(request, onResponse);

    }


    /**
     * product may be null. A JSONException while building the request goes to handleError, which
     * for this type alerts only when the network is down.
     */
    public void editProfile(User user, @Nullable final Product product, final OnResponse<String> onResponse) {
        String url = Config.urlEditProfile(user.staffId);
        try {
            Request request = new ProfileRequest().toRequest(url, user, product);
            execute(request, onResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            handleError(e.fillInStackTrace());
        }
    }


    /**
     * The URL uses the salon id and its eventModuleId from UserManager. The body is an
     * EventAddUpdateRequest wrapping the event.
     */
    public void addEvent(Event event, final OnResponse<BaseResponse> onResponse) {
        String url = Config.urlAddEvent(UserManager.getMySalon().salonId, UserManager.getMySalon().eventModuleId);
        execute(Request.postRawRequest(url, new EventAddUpdateRequest(event).toSerializedData()), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                BaseResponse response = ParseManager.parse(s, BaseResponse.class);
                if (response.status) {
                    onResponse.onResponse(response);
                } else {
                    showAlert(response.message);
                }
            }
        });
    }

    /**
     * Like addEvent, but the event's id is also part of the URL.
     */
    public void updateEvent(Event event, final OnResponse<BaseResponse> onResponse) {
        final String url = Config.urlUpdateEvent(UserManager.getMySalon().salonId, UserManager.getMySalon().eventModuleId, event.getEventId());
        execute(Request.postRawRequest(url, new EventAddUpdateRequest(event).toSerializedData()), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                Utils.log(this, "url : " + url);
                Utils.log(this, "s : " + s);
                BaseResponse response = ParseManager.parse(s, BaseResponse.class);
                if (response.status) {
                    onResponse.onResponse(response);
                } else {
                    showAlert(response.message);
                }
            }
        });
    }

    /**
     * The parsed formulas are passed on without a status check.
     */
    public void loadFormulas(BaseRequest baseRequest, final OnResponse<FormulasResponse> onResponse) {
        execute(Request.postRawRequest(Config.urlFormulas(), baseRequest.toSerializedData()), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                FormulasResponse response = parse(s, FormulasResponse.class);
                onResponse.onResponse(response);
            }
        });
    }

    /**
     * Adds a colour formula to the client's record. The callback runs only on status true; false
     * shows the server's message.
     */
    public void addFormula(FormulaRequest formulaRequest, final OnResponse<BaseResponse> onResponse) {
        // The body is the serialized FormulaRequest, posted to the fixed add-formula URL.
        execute(Request.postRawRequest(Config.urlAddFormula(), formulaRequest.toSerializedData()), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                BaseResponse response = parse(s, BaseResponse.class);
                if (response.status) {
                    onResponse.onResponse(response);
                } else {
                    showAlert(response.message);
                }
            }
        });
    }

    /**
     * Same reply handling as add and update, against the delete URL for timingId.
     */
    public void deleteHours(HoursRequest hoursRequest, String timingId, final OnResponse<BaseLoginResponse> onResponse) {
        String url = Config.urlDeleteHours(timingId);
        executeHoursRequest(url, hoursRequest, onResponse);
    }

    /**
     * Shared sender for hour changes. Success is judged by isSuccess, and failure shows getError.
     */
    public void executeHoursRequest(String url, HoursRequest hoursRequest, final OnResponse<BaseLoginResponse> onResponse) {

        execute(Request.postRawRequest(url, hoursRequest.toSerializedData()), new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                BaseLoginResponse response = ParseManager.parse(s, BaseLoginResponse.class);
                if (response.isSuccess()) {
                    onResponse.onResponse(response);
                } else {
                    showAlert(response.getError());
                }
            }
        });
    }

    /**
     * A null or empty timingId, as TextUtils.isEmpty sees it, adds hours for the current staff
     * member. Any other value updates that timing.
     */
    public void addOrUpdateHours(HoursRequest hoursRequest, String timingId, final OnResponse<BaseLoginResponse> onResponse) {
        String url = Config.urlAddHours(UserManager.getCurrentUser().staffId);
        if (!TextUtils.isEmpty(timingId)) {
            url = Config.urlUpdateHours(timingId);
        }
        executeHoursRequest(url, hoursRequest, onResponse);
    }

    /**
     * The caller builds the request. Only a status-true reply reaches the callback.
     */
    public void uploadSocialMediaFile(Request request, OnResponse<BaseResponse> onResponse) {
        execute(request, s -> {
            BaseResponse res = parse(s, BaseResponse.class);
            if (res.status) {
                onResponse.onResponse(res);
            } else {
                showAlert(res.message);
            }
        });

    }

    /**
     * When progress is on, both flags are turned off so the push post runs without a spinner or a
     * dialog. Both flags are written back to their saved values when the post succeeds or fails.
     */
    public void postMessageForPushNotification(PushMessageRequest request) {
        // Saved before any change so both callbacks can restore them.
        final boolean isProgressEnabled = showProgress;
        final boolean isAlertEnabled = showAlert;
        // If progress was already off, neither flag is touched and alerts stay as configured.
        if (isProgressEnabled) {
            showProgress = false;
            showAlert = false;
        }
        String url = Config.postPushUrl();
        // Goes through RequestTask directly, so there is no logging and no showProgress call.
        // While this post is in flight, other calls on the same manager also see both flags off.
        RequestTask.execute(Request.postRawRequest(url, request.toSerializedData()), new com.network.OnResponse() {
            @Override
            public void response(String response) {
                // Flags are restored only after handleResponse, which does nothing while
                // showProgress is false.
                handleResponse();
                showProgress = isProgressEnabled;
                showAlert = isAlertEnabled;
            }

            @Override
            public void error(Throwable error) {
                // With alerts switched off, handleError only prints the stack trace and dismisses
                // nothing.
                handleError(error);
                showProgress = isProgressEnabled;
                showAlert = isAlertEnabled;
            }
        });
    }

    /**
     * On a false status, it dismisses the dialog and shows a toast by casting activityContext
     * directly.
     */
    public void getAllMyConversationsHistory(BaseRequest baseRequest, final OnResponse<List<com.cybetor.models.chat.Message>> messages) {
        String url = Config.urlAllConversations();
        execute(Request.postRawRequest(url, baseRequest.toData()), response -> {
            MessagesHistoryResponse messagesHistoryResponse = parse(response, MessagesHistoryResponse.class);
            if (messagesHistoryResponse.status) {
                messages.onResponse(messagesHistoryResponse.messages);
            } else {
                ((BaseActivity) activityContext).dismissProgress();
                ((BaseActivity) activityContext).showToast("No Conversation Found");
            }
        });
    }


    /**
     * Sign-up posts to a fixed address plus the salon id; the raw reply string is returned.
     */
    public void getSighUpResponse(RequestSignUp baseRequest, final OnResponse<String> onResponse) {
        String url = "https://webservice-host.example/online_booking_api/userregister/" + UserManager.getMySalon().salonId;
        Request request = Request.postRawRequest(url, baseRequest.toData());

        execute(request, onResponse);
    }

    /**
     * Cancellation posts to a fixed booking address plus the salon id; the caller gets the raw
     * reply.
     */
    public void getcancelAppoinmentResponse(RequestCancelAppointment baseRequest, final OnResponse<String> onResponse) {
        String url = "https://booking-host.example/API/cancelappointment/" + UserManager.getMySalon().salonId;
        Request request = Request.postRawRequest(url, baseRequest.toData());

        execute(request, onResponse);
    }

    /**
     * Posts the same request type to the same cancellation address as getcancelAppoinmentResponse.
     */
    public void getRescheduleAppoinmentResponse(RequestCancelAppointment baseRequest, final OnResponse<String> onResponse) {
        String url = "https://booking-host.example/API/cancelappointment/" + UserManager.getMySalon().salonId;
        Request request = Request.postRawRequest(url, baseRequest.toData());

        execute(request, onResponse);
    }

    /**
     * The body comes from a BookRequest, posted to a fixed address plus the salon id; the raw
     * reply is returned.
     */
    public void deletebadge(BookRequest bookRequest, final OnResponse<String> onResponse) {
        String url = "https://webservice-host.example/wsprovider/deleteBadge/" + UserManager.getMySalon().salonId;
        Request request = Request.postRawRequest(url, bookRequest.toData());

        execute(request, onResponse);
    }

}
