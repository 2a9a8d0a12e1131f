/*
 * Holds the app's shared configuration as mutable static fields, mostly service URLs built by
 * joining SERVER_URL, a path and often SALON_ID, plus helpers for dialogs, SharedPreferences,
 * Base64, connectivity checks, date formatting, image orientation and report-type lookup. The URL
 * fields are computed once, when the class loads and in declaration order, so they capture
 * whatever SERVER_URL, SALON_ID and EVENTS_ID held at that moment. Assigning new values to those
 * later changes nothing until refreshUrls, or refreshEvents for the events URL, rebuilds the
 * strings. Nothing here is synchronized; callers read and write the statics directly as
 * process-wide state.
 */
package com.cybetor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.cybetor.R;
import com.cybetor.interfaces.IntegrationTypeConstants;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.ui.managers.UserPreferences;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Globals {

    public final static String GOOGLE_ANALYTICS_ID = "YOUR_GA_TRACKING_ID";


    /**
     * Base for nearly every URL below; it ends with a slash, so each path is appended without a
     * leading one. After changing it, call refreshUrls or the derived fields keep the old host.
     */
    public static String SERVER_URL =  "https://salon-service.example/";
    /**
     * Kept as a String and spliced into paths as-is, so with "492" STAFF_GALLERY becomes
     * SERVER_URL + "wsprovider/gallery/492/".
     */
    public static String SALON_ID = "492";
    public static int TRAINING_ID =1007;
    public static int APPT_ID = 0;
    /**
     * Read only by MYSALON_EVENTS, which refreshEvents rebuilds separately from the other URLs.
     */
    public static int EVENTS_ID=0;
    public static String FACEBOOK_ID = "";

    /**
     * Static initializers run top to bottom, so each URL here sees SERVER_URL and SALON_ID as they
     * are declared above.
     */
    public static String STAFF_LOGIN = SERVER_URL + "wsprovider/staff_client_login";
    public static String STAFF_PRESCRIPTION = SERVER_URL + "wsprovider/prescription/" + Globals.SALON_ID + "/";
    public static String STAFF_PRODUCTS_LIST = SERVER_URL + "wsprovider/staff_products/";
    public static String STAFF_EDIT = SERVER_URL + "wsprovider/staff_edit/";

    public static String STAFF_APPT_LIST = SERVER_URL + "wsprovider/appointments/";
    public static String STAFF_GALLERY = SERVER_URL + "wsprovider/gallery/" + SALON_ID + "/";
    public static String APPT_HISTORY=SERVER_URL+"wsprovider/get_client_history_appts/";

    public static String STAFF_REPORTS = SERVER_URL + "wsserviceandretailreports/serviceandretailreports/";
    public static String STAFF_BIZ_REPORTS =SERVER_URL + "wsReports/salonBizReports/";
    public static String URL_PREBOOK_DATA_BY_RANGE =SERVER_URL + "wsserviceandretailreports/wsPrebookDataByRange/";
    public static String URL_RPCT_SERVICE_TICKET_PST =SERVER_URL + "wsserviceandretailreports/wsAvgRpctServiceTicketPerStylist/";

    public static String STAFF_NOTE_LIST = SERVER_URL + "wsprovider/list_staff_note/" + SALON_ID + "/";
    public static String STAFF_ADD_NOTE = SERVER_URL + "wsprovider/add_staff_note/" + SALON_ID + "/";
    public static String STAFF_UPDATE_NOTE = SERVER_URL + "wsprovider/update_staff_note/";
    public static String STAFF_DELETE_NOTE = SERVER_URL + "wsprovider/staff_note_delete/";

    public static String STAFF_REFER_FRIEND = SERVER_URL + "wsprovider/refer_friend/" + SALON_ID + "/";


    public static String STAFF_BEFORE_AFTER = SERVER_URL + "wsprovider/insert_staff_work_images/" + SALON_ID + "/";



    public static String STAFF_APPT_ADD = SERVER_URL + "salonlist/staff2_appointments_add/" + SALON_ID + "/";
    public static String STAFF_APPT_MODULEID = SERVER_URL + "salonlist/appt_module_id_by_salon/" + SALON_ID + "/";
    public static String STAFF_SUPPORT_PAGE = SERVER_URL + "salonlist/getsupport/" + SALON_ID + "/";
    public static String STYLIST_SUPPORT="http://salon-service.example/help/stylisthelp.html";
    public static String STAFF_SETTINGS = SERVER_URL + "wsprovider/setting/" + SALON_ID + "/";
    public static String SALON_DOCUMENTS = SERVER_URL + "wsprovider/salon_documents/" + SALON_ID + "/";
    public static String SALON_MODULES = SERVER_URL + "wssaloninfo/get_salon_modules/" + SALON_ID + "/";
    public static String SALON_NOTIFICATIONS = SERVER_URL + "wsprovider/wsstaff2_notifications/" ;

    public static String STAFF_IMAGES_DELETE = SERVER_URL + "wsprovider/staff_images_delete/" + SALON_ID + "/";
    public static String SALON_TRAINING_VIDEOS = SERVER_URL + "wsprovider/staff_videos/";

    /**
     * At class load EVENTS_ID is 0, so this starts as SERVER_URL +
     * "wsprovider/staff_events_list/0/" until refreshEvents runs after EVENTS_ID is set.
     */
    public static String MYSALON_EVENTS =SERVER_URL + "wsprovider/staff_events_list/" + EVENTS_ID + "/";

    public static String FORGOT_PWD = SERVER_URL + "wsprovider/forgotpassword/";

    public static String STAFF_FB_REGISTER = SERVER_URL + "wsprovider/fbregister_custom/";
    public static String STAFF_FB_LOGIN = SERVER_URL + "wsprovider/fblogin/";

    public static String STAFF_GOOGLE_REGISTER = SERVER_URL + "wsprovider/googleregister_custom/";
    public static String STAFF_GOOGLE_LOGIN = SERVER_URL + "wsprovider/googlelogin/";

    public static String SEND_NOTIF_READ_STATUS=SERVER_URL +"wsprovider/wsupdate_notificaions_to_read/";

    public static String CLIENT_PRESCRIPTIONS=SERVER_URL+"wsappointments/prescriptions_of_client/" + SALON_ID + "/";
    public static String CLIENT_LIST=SERVER_URL+"wssaloninfo/clients_based_on_staff/" + SALON_ID + "/";

    public static String SEND_MESSAGE=SERVER_URL+"wssaloninfo/send_staff_message_to_client/" + SALON_ID + "/";

    public static String DELETE_PRODUCT=SERVER_URL+"wsprovider/staff_product_delete/";

    public static String STAFF_HOURS_EDIT=SERVER_URL+"wsprovider/staff_timing_edit/";
    public static String STAFF_HOURS_ADD=SERVER_URL+"wsprovider/staff_timimng_add/";
    public static String STAFF_HOURS_DELETE=SERVER_URL+"wsprovider/staff_timimg_delete/";

    public static String STAFF_SERVICES_ADD=SERVER_URL+"wsprovider/staff_services_add/";
    public static String STAFF_SERVICES_EDIT=SERVER_URL+"wsprovider/staff_services_edit";
    public static String STAFF_SERVICES_DELETE=SERVER_URL+"wsprovider/staff_service_delete";
    public static String STAFF_SERVICES=SERVER_URL+"wsprovider/staff_services/";



    public static String SHARE_MY_PROFILE=SERVER_URL+"wsprovider/wsshare_profile_url";
    public static String SHARE_MY_APP=SERVER_URL+"wsprovider/wsshare_app";

    public static String PLAY_STORE_SHARE="http://play.google.com/store/apps/details?id=";
    public static String AMAZON_SHARE="http://www.amazon.com/gp/mas/dl/android?id=";


    /**
     * refreshUrls sets this back to 0, so any screen marker stored here is lost whenever the URLs
     * are rebuilt.
     */
    public static int which_screen=0;

    public static String RegistrationId = "";

    /**
     * Unlike most endpoints this sits under "wsplus/"; it still embeds SALON_ID and so needs
     * refreshUrls after a salon change.
     */
    public static String PUSH_TOKEN = SERVER_URL + "wsplus/add_push_token/" + Globals.SALON_ID + "/";


    public static String BLUEFIN_ACCOUNT_ID = "YOUR_BLUEFIN_ACCOUNT_ID";
    public static String BLUEFIN_API_KEY = "YOUR_BLUEFIN_API_KEY";
    public static String URL_BLUEFIN = "https://secure.payconex.net/api/qsapi/3.8.1/";
    public static String URL_AUTH_NET= SERVER_URL+"auth/index.php";
    public static String URL_CPAY = SERVER_URL+"wsgiftcard/ws_cpay/" + Globals.SALON_ID + "/";
    public static String URL_CHECK_GIFTCARD = SERVER_URL+"wsgiftcard/check/" + Globals.SALON_ID + "/";
    public static String URL_GIFTCARD_DETAILS = SERVER_URL+"wsgiftcard/giftcard_details/" + Globals.SALON_ID + "/";
    public static String URL_GIFTCARD_DROPDOWN = SERVER_URL+"wsgiftcard/settings/" + Globals.SALON_ID + "/";
    public static String URL_ADD_GIFTCARD = SERVER_URL+"wsgiftcard/add_giftcard/" + Globals.SALON_ID + "/";
    public static String URL_GIFTCARD_IMAGES = SERVER_URL +"uploads/giftcards/";

    public static String SOCIAL_MEDIA=SERVER_URL+"wssaloninfo/social_media/"+ Globals.SALON_ID + "/";
    /**
     * Built from SOCIAL_MEDIA, not SERVER_URL, so with SALON_ID "492" it ends in
     * "social_media/492/website"; the four fields below differ only in the final segment.
     */
    public static String SALON_URL=SOCIAL_MEDIA+ "website";
    public static String SALON_FB_URL=SOCIAL_MEDIA+ "fb";
    public static String SALON_GOOGLEPLUS_URL=SOCIAL_MEDIA+ "google_plus";
    public static String SALON_TWITTER_URL=SOCIAL_MEDIA+ "twitter";
    public static String SALON_INSTAGRAM_URL=SOCIAL_MEDIA+ "instagram";


    /**
     * Integer constants whose names match their values, 200 and 300, grouped so callers can share
     * them as request codes.
     */
    public interface RequestCodes {
        int _200 = 200;
        int _300 = 300;


    }

    /**
     * Delegates entirely to UserPreferences, so the name comes from wherever that class stores it.
     */
    public static String appName() {
        return UserPreferences.appName();
    }

    public static void Log(String msg) {
    }

    /**
     * The OK button has a null listener, so tapping it just dismisses the dialog; c must be able
     * to host a window or show() fails.
     */
    public static void showAlert(final Context c, String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(c, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNeutralButton("OK", null);
        dialog.create().show();
    }

    /**
     * Returns a non-cancelable dialog that shows only the R.layout.progressdialog content on a
     * transparent background; the caller owns it and must dismiss it.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        final ProgressDialog dialog = new ProgressDialog(context);
        try {
            // show() runs before setContentView because ProgressDialog builds its own layout when
            // first shown; setting the layout afterwards replaces it. If the window token is gone,
            // the exception is printed and an unshown dialog is still configured and returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }


    /**
     * c must be an Activity, because the OK handler casts it to finish it.
     */
    public static void showAlertAndGoBack(final Context c, String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(c, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle(title);
        // Not cancelable, so back or outside taps do nothing and OK is the only way out, which
        // always finishes the activity.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) c).finish();
            }
        });
        // Any failure while showing, such as a finishing activity, is ignored and the method
        // returns without a dialog.
        try {
            dialog.create().show();
        } catch (Exception e) {
        }
    }


    /**
     * Writes into the private "FENVARIX" preferences file that loadPreferences reads; both must
     * use the same name for values to round-trip.
     */
    public static void savePreferences(Context mContext, String key, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("FENVARIX", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously before returning; its boolean result is not checked.
        editor.commit();
    }

    //	shared preference data feching
    public static String loadPreferences(Context mContext, String key) {
        // Returns "" both for a missing key and when reading fails, for example when the key holds
        // a non-String value; callers cannot tell these cases apart.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("FENVARIX", Context.MODE_PRIVATE);
        String val = "";
        try {
            val = sharedPreferences.getString(key, "");
        } catch (Exception e) {
        }
        return val;
    }


    /**
     * Encodes the UTF-8 bytes of source; a null source throws at getBytes, since that call is
     * outside the catch.
     */
    public static String base64Encode(String source) {
        byte data[] = null;
        try {
            data = source.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Base64.DEFAULT adds line breaks in longer output and a trailing newline, which the
        // server side must accept or strip.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Returns true whenever an active network reports it is connected; both roaming branches give
     * the same result, so roaming does not affect it.
     */
    public static boolean haveInternet(Context c) {
        ConnectivityManager conectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.isRoaming()) {
                return true;//roaming
            } else {
                return true;//not roaming
            }
        }
        return false;
    }


    /**
     * Reparses a date string from one pattern into another, both in the default locale; on a parse
     * failure it logs and returns "". With an English locale, "HH:mm", "hh:mm a" and "14:30" give
     * "02:30 PM".
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.getDefault());
        Date d=null;
        try {
            // A null inputDate throws a NullPointerException here, which the ParseException catch
            // does not handle.
            d = df_input.parse(inputDate);
            outputDate = df_output.format(d);
        } catch (ParseException e) {
            Log.d("Globals", "ParseException - dateFormat");
        }
        return outputDate;

    }


    /**
     * Must run after SERVER_URL or SALON_ID changes. Fields not reassigned here, such as
     * SHARE_MY_PROFILE and SHARE_MY_APP, keep the values built at class load.
     */
    public static void refreshUrls() {
        // Each assignment repeats the field's initializer so the string picks up the current
        // SERVER_URL and SALON_ID.
        STAFF_LOGIN = SERVER_URL + "wsprovider/staff_client_login";
        STAFF_PRESCRIPTION = SERVER_URL + "wsprovider/prescription/" + Globals.SALON_ID + "/";
        STAFF_PRODUCTS_LIST = SERVER_URL + "wsprovider/staff_products/";
        STAFF_EDIT = SERVER_URL + "wsprovider/staff_edit/";
        STAFF_APPT_LIST = SERVER_URL + "wsprovider/appointments/";
        STAFF_GALLERY = SERVER_URL + "wsprovider/gallery/" + SALON_ID + "/";
        APPT_HISTORY=SERVER_URL+"wsprovider/get_client_history_appts/";

        STAFF_REPORTS = SERVER_URL + "wsserviceandretailreports/serviceandretailreports/";
        STAFF_BIZ_REPORTS =SERVER_URL + "wsReports/salonBizReports/";
        URL_PREBOOK_DATA_BY_RANGE =SERVER_URL + "wsserviceandretailreports/wsPrebookDataByRange/";
        URL_RPCT_SERVICE_TICKET_PST =SERVER_URL + "wsserviceandretailreports/wsAvgRpctServiceTicketPerStylist/";

        STAFF_NOTE_LIST = SERVER_URL + "wsprovider/list_staff_note/" + SALON_ID + "/";
        STAFF_ADD_NOTE = SERVER_URL + "wsprovider/add_staff_note/" + SALON_ID + "/";
        STAFF_UPDATE_NOTE = SERVER_URL + "wsprovider/update_staff_note/";
        STAFF_DELETE_NOTE = SERVER_URL + "wsprovider/staff_note_delete/";

        STAFF_REFER_FRIEND = SERVER_URL + "wsprovider/refer_friend/" + SALON_ID + "/";


        STAFF_BEFORE_AFTER = SERVER_URL + "wsprovider/insert_staff_work_images/" + SALON_ID + "/";

        STAFF_APPT_ADD = SERVER_URL + "salonlist/staff2_appointments_add/" + SALON_ID + "/";
        STAFF_APPT_MODULEID = SERVER_URL + "salonlist/appt_module_id_by_salon/" + SALON_ID + "/";
        STAFF_SUPPORT_PAGE = SERVER_URL + "salonlist/getsupport/" + SALON_ID + "/";

        STAFF_SETTINGS = SERVER_URL + "wsprovider/setting/" + SALON_ID + "/";
        SALON_DOCUMENTS = SERVER_URL + "wsprovider/salon_documents/" + SALON_ID + "/";
        SALON_MODULES = SERVER_URL + "wssaloninfo/get_salon_modules/" + SALON_ID + "/";
        SALON_NOTIFICATIONS = SERVER_URL + "wsprovider/wsstaff2_notifications/" + SALON_ID + "/";

        STAFF_IMAGES_DELETE = SERVER_URL + "wsprovider/staff_images_delete/" + SALON_ID + "/";
        SALON_TRAINING_VIDEOS = SERVER_URL + "wsprovider/staff_videos/";

        // Rebuilt here as well as in refreshEvents, so either call picks up a new EVENTS_ID.
        MYSALON_EVENTS =SERVER_URL + "wsprovider/staff_events_list/" + EVENTS_ID + "/";

        FORGOT_PWD = SERVER_URL + "wsprovider/forgotpassword/";

        STAFF_FB_REGISTER = SERVER_URL + "wsprovider/fbregister/";
        STAFF_FB_LOGIN = SERVER_URL + "wsprovider/fblogin/";

        STAFF_GOOGLE_REGISTER = SERVER_URL + "wsprovider/googleregister/";
        STAFF_GOOGLE_LOGIN = SERVER_URL + "wsprovider/googlelogin/";

        CLIENT_PRESCRIPTIONS=SERVER_URL+"wsappointments/prescriptions_of_client/" + SALON_ID + "/";
        CLIENT_LIST=SERVER_URL+"wssaloninfo/clients_based_on_staff/" + SALON_ID + "/";

        SEND_MESSAGE=SERVER_URL+"wssaloninfo/send_staff_message_to_client/" + SALON_ID + "/";

        DELETE_PRODUCT=SERVER_URL+"wsprovider/staff_product_delete/";

        STAFF_HOURS_EDIT=SERVER_URL+"wsprovider/staff_timing_edit/";
        STAFF_HOURS_ADD=SERVER_URL+"wsprovider/staff_timimng_add/";
        STAFF_HOURS_DELETE=SERVER_URL+"wsprovider/staff_timimg_delete/";

        STAFF_SERVICES_ADD=SERVER_URL+"wsprovider/staff_services_add/";
        STAFF_SERVICES_EDIT=SERVER_URL+"wsprovider/staff_services_edit";
        STAFF_SERVICES_DELETE=SERVER_URL+"wsprovider/staff_service_delete";
        STAFF_SERVICES=SERVER_URL+"wsprovider/staff_services/";



        PLAY_STORE_SHARE="http://play.google.com/store/apps/details?id=";
        AMAZON_SHARE="http://www.amazon.com/gp/mas/dl/android?id=";

        which_screen=0;

        PUSH_TOKEN = SERVER_URL + "wsplus/add_push_token/" + Globals.SALON_ID + "/";


        BLUEFIN_ACCOUNT_ID = "YOUR_BLUEFIN_ACCOUNT_ID";
        BLUEFIN_API_KEY = "YOUR_BLUEFIN_API_KEY";
        URL_BLUEFIN = "https://secure.payconex.net/api/qsapi/3.8.1/";
        URL_AUTH_NET= SERVER_URL+"auth/index.php";
        URL_CPAY = SERVER_URL+"wsgiftcard/ws_cpay/" + Globals.SALON_ID + "/";
        URL_CHECK_GIFTCARD = SERVER_URL+"wsgiftcard/check/" + Globals.SALON_ID + "/";
        URL_GIFTCARD_DETAILS = SERVER_URL+"wsgiftcard/giftcard_details/" + Globals.SALON_ID + "/";
        URL_GIFTCARD_DROPDOWN = SERVER_URL+"wsgiftcard/settings/" + Globals.SALON_ID + "/";
        URL_ADD_GIFTCARD = SERVER_URL+"wsgiftcard/add_giftcard/" + Globals.SALON_ID + "/";
        URL_GIFTCARD_IMAGES = SERVER_URL +"uploads/giftcards/";


        // SOCIAL_MEDIA must be reassigned before the five lines below, which append to it;
        // reversing the order would leave them on the old salon.
        SOCIAL_MEDIA=SERVER_URL+"wssaloninfo/social_media/"+ Globals.SALON_ID + "/";
        SALON_URL=SOCIAL_MEDIA+ "website";
        SALON_FB_URL=SOCIAL_MEDIA+ "fb";
        SALON_GOOGLEPLUS_URL=SOCIAL_MEDIA+ "google_plus";
        SALON_TWITTER_URL=SOCIAL_MEDIA+ "twitter";
        SALON_INSTAGRAM_URL=SOCIAL_MEDIA+ "instagram";
    }


    /**
     * Rebuilds only the events URL, for when EVENTS_ID changes without a change of server or
     * salon.
     */
    public static void refreshEvents() {
        MYSALON_EVENTS = SERVER_URL + "wsprovider/staff_events_list/" + EVENTS_ID + "/";
    }


    /**
     * Returns the ORIENTATION column for a single MediaStore row, or -1 when the query gives no
     * cursor or does not match exactly one row.
     */
    public static int getGalleryOrientation(Context context, Uri path) {
        String[] projection = {MediaStore.Images.Media.ORIENTATION};
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(path, projection, null, null, null);
        if (cursor == null) {
            return -1;
        }

        try {
            // An early return inside try still reaches the finally, so the cursor is closed on
            // every path after the query succeeds.
            if (cursor.getCount() != 1) {
                return -1;
            }

            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the file's EXIF orientation tag and converts it to clockwise degrees: ROTATE_90 gives
     * 90, ROTATE_180 gives 180 and ROTATE_270 gives 270.
     */
    public static int getFileOrientation(String filePath) {

        ExifInterface exif;
        int rotate = 0;
        try {
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Normal, flipped, transposed or missing tags fall through and leave rotate at 0; any
            // read failure also yields 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
        }
        return rotate;
    }

    /**
     * Lossless PNG keeps every pixel, so the string can grow large for photos; output carries
     * Base64.DEFAULT line breaks.
     */
    public static String bitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG compression ignores the quality argument, so 100 has no effect on size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Returns the current instant as "yyyy-MM-dd'T'HH:mm:ss" in UTC with no zone suffix, so the
     * receiver must treat it as UTC.
     */
    public static String getUTCTime(){


        SimpleDateFormat dateFormatUtc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // Without this the formatter would use the device time zone and the string would be local
        // time.
        dateFormatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));

        // new Date() is called separately for the printed and the returned value, so they can
        // differ by the time between calls.
        System.out.println("UTC time: "+dateFormatUtc.format(new Date()));

        return dateFormatUtc.format(new Date())+"";

    }
    /**
     * Maps an owner-report display label to the salon's matching integration constant. Labels
     * match exactly and case-sensitively; any unmatched label is returned unchanged.
     * UserManager.getMySalon() and type must be non-null, since both are dereferenced first.
     */
    public static String getOwnerGraphType(String type) {
        IntegrationTypeConstants constants = UserManager.getMySalon().getIntegrationTypeConstants();
        if (type.equals("Total Revenue")) {
            return constants.getOiggtTotalRevenue();
        } else if (type.equals("Service")) {
            return constants.getOiggtService();
        } else if (type.equals(ServiceType.RETAIL)) {
            return constants.getOiggtRetail();
        } else if (type.equals("Gift Cards")) {
            return constants.getOiggtGiftCards();
        } else if (type.equals("New Guest")) {
            return constants.getOiggtNewcustomer();
        } else if (type.equals("Repeat Guest")) {
            return constants.getOiggtExistingcustomer();
        } else if (type.equals("Rpct")) {
            return constants.getOiggtRpct();
        } else if (type.equals(ServiceType.RPST)) {
            return constants.getOiggtRpst();
        } else if (type.equals("Booked")) {
            return constants.getOiggtPercentbooked();
        } else if (type.equals("Rebook")) {
            return constants.getOiggtRebook();
        } else if (type.equals("Color")) {
            return constants.getOiggtColor();
        } else {
            return type;
        }
    }

    /**
     * Same lookup as getOwnerGraphType, but against the staff constant set, whose label list
     * differs: it adds prebook and average-ticket entries and has no revenue, gift-card or guest
     * labels. Unknown labels again pass through unchanged.
     */
    public static String getStaffGraphType(String type) {
        IntegrationTypeConstants constants = UserManager.getMySalon().getIntegrationTypeConstants();
        if (type.equals("Rpct")) {
            return constants.getSiggtRpct();
        } else if (type.equals(ServiceType.RPST)) {
            return constants.getSiggtRpst();
        } else if (type.equals(ServiceType.PREBOOK)) {
            return constants.getSiggtPreBook();
        } else if (type.equals(ServiceType.RETAIL)) {
            return constants.getSiggtRetail();
        } else if (type.equals("Booked")) {
            return constants.getSiggtBooked();
        } else if (type.equals("Rebook")) {
            return constants.getSiggtReBook();
        } else if (type.equals("Color")) {
            return constants.getSiggtColor();
        } else if (type.equals(ServiceType.STAFF_AVG_SERVIC_TKT)) {
            return constants.getSiggtAvgServiceTicket();
        } else if (type.equals("Avg. Retail")) {
            return constants.getSiggtAvgRetailTicket();
        } else {
            return type;
        }
    }

    /**
     * Returns the stored "new_reports_url" value, or "" when nothing was saved, because
     * loadPreferences defaults to "".
     */
    public static String getNewReportsUrl(Context context) {
        String url = loadPreferences(context, "new_reports_url");
        return url != null ? url : "";
    }
}
