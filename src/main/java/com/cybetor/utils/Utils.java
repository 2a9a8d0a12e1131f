/*
 * Static helpers used across the app, plus static fields that carry the chosen appointment, staff
 * member, service, client and online appointment from one screen to the next. Each setter
 * overwrites the one value held for the whole process, and the getters of this state return null,
 * or "" for the drawer value, until something is set. The parse helpers turn any failure into 0,
 * and the format helpers build a new DecimalFormat on each call, using the default locale's
 * symbols.
 */
package com.cybetor.utils;

import android.os.Build;
import android.util.Log;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.models.booking.models.OnlineAppointment;
import com.cybetor.ui.managers.ParseManager;

import java.text.DecimalFormat;
import java.util.Collection;

/**
 * App-wide helpers: logging, checks, number parsing and formatting, and the state that the drawer
 * and the booking and reschedule screens hand on to each other.
 */
public class Utils {

    private static final String TAG = "Utils";

    private static String leftDrawerValue = "";

    /**
     * True while the booking flow reschedules an existing appointment.
     */
    public static boolean mbooleanReschdule = false;
    private static ApptObj mApptObj;
    private static String emp_Id;
    private static String serviseId;
    private static String clientId;
    private static OnlineAppointment mOnlineAppointment;

    private boolean mGraphType;

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Object tag, String message) {
        // The tag is the class name of the tag object, not its text; a null tag falls back to TAG,
        // and a null message logs as "null".
        Log.d(tag == null ? TAG : tag.getClass().getName(), String.valueOf(message));
    }

    public static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static boolean isValid(Collection<?> values) {
        return values != null && !values.isEmpty();
    }

    /**
     * Overloads are picked at compile time, so a String or Collection held in an Object variable
     * lands here and only null is rejected.
     */
    public static boolean isValid(Object value) {
        return value != null;
    }

    public static float parseFloat(String value) {
        try {
            // Any exception, including the NullPointerException from trimming null, gives 0, so a
            // real 0 cannot be told apart from bad input.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String value) {
        try {
            // Decimals are rejected as well: "12.5" gives 0, while " 12 " gives 12.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Two decimals and thousands separators, after the currency sign: 1234.5 gives "$1,234.50".
     */
    public static String formatWithCurrency(double value) {
        return formatWithCurrency(value, true);
    }

    public static String formatWithCurrency(double value, boolean showDecimals) {
        return Config.currency + new DecimalFormat(showDecimals ? "#,##0.00" : "#,##0").format(value);
    }

    public static String formatWithCurrency(int value) {
        // An int is shown without decimals: 1234 gives the currency prefix followed by "1,234".
        return formatWithCurrency(value, false);
    }

    public static String formatWithCurrency(String value) {
        // The text is parsed first, so unparseable text shows as the currency prefix followed by
        // "0.00".
        return formatWithCurrency(parseDouble(value));
    }

    /**
     * At most two decimals, with thousands separators: 1234.5 gives "1,234.5".
     */
    public static String formatValue(double value) {
        return new DecimalFormat("#,##0.##").format(value);
    }

    public static String formatValue(String value) {
        return formatValue(parseDouble(value));
    }

    /**
     * Rounds to two decimals; a value that is not a number, or infinite, becomes 0.
     */
    public static double correctValue(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        // 1.234 becomes 123.4, rounds to 123 and gives 1.23; Math.round takes halves towards
        // positive infinity.
        return Math.round(value * 100) / 100.0;
    }

    public static String newLine() {
        // Falls back to "\n" when the property is not set.
        return System.getProperty("line.separator", "\n");
    }

    public static boolean isLollipop() {
        // Lollipop is API level 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static String toJson(Object object) {
        return ParseManager.toJson(object);
    }

    public static String convertToRequiredFormat(String inputFormat, String outputFormat, String date) {
        return Globals.formateDateFromstring(inputFormat, outputFormat, date);
    }

    public static void setLeftDrawerValue(String value) {
        leftDrawerValue = value;
    }

    public static String getLeftDrawerValue() {
        return leftDrawerValue;
    }

    public boolean ismGraphType() {
        return mGraphType;
    }

    public static void setmApptObj(ApptObj apptObj) {
        mApptObj = apptObj;
    }

    public static ApptObj getmApptObj() {
        return mApptObj;
    }

    public static void setEmp_Id(String empId) {
        emp_Id = empId;
    }

    public static String getEmp_Id() {
        return emp_Id;
    }

    public static void setServiseId(String serviceId) {
        serviseId = serviceId;
    }

    public static String getServiseId() {
        return serviseId;
    }

    public static void setClientId(String id) {
        clientId = id;
    }

    public static String getClientId() {
        return clientId;
    }

    public static void setmOnlineAppointment(OnlineAppointment onlineAppointment) {
        mOnlineAppointment = onlineAppointment;
    }

    public static OnlineAppointment getmOnlineAppointment() {
        return mOnlineAppointment;
    }
}
