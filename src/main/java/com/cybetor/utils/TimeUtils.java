/*
 * Static helpers for clock and calendar text. Times are 12-hour strings of the form hh:mm followed
 * by AM or PM: correctTime builds or pads them, and isValidTime checks that an end time comes
 * after a start time. Dates are handled with a new SimpleDateFormat on each call. They are parsed
 * into a Date or Calendar and either rendered back to text or unpacked by parseDate into a
 * FormattedDate, whose names, numbers and equality mode callers read directly. No state is shared
 * between calls.
 */
package com.cybetor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    public static final String FORMAT_MM_DD_YY_TIME = "MM-dd-yy, hh:mm a";
    public static final String FORMAT_MM_DD_YYYY_TIME = "MM-dd-yyyy hh:mm a";
    public static final String FORMAT_HH_MM_a = "hh:mm a";
    public static final String FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String FORMAT_MM_DD_YYYY = "MM-dd-yyyy";
    public static final String FORMAT_DD_MM_YYYY = "dd-MM-yyyy";

    /**
     * Builds hh:mm AM or PM from a 24-hour hour and a minute. For example, (13, 5) gives "01:05
     * PM" and (0, 30) gives "12:30 AM". The meridiem is taken from the raw hourOfDay, not from the
     * converted hod.
     */
    public static String correctTime(int hourOfDay, int minute, boolean is24) {
        String time = "";
        // 12-hour clock value shown to the user
        int hod = hourOfDay;

        // Hours 0 to 9 are already below 12. Hour 0 becomes 12 with no padding, and the others get
        // a leading zero, so 7 gives "07".
        if ((hourOfDay) <= 9) {
            if (hourOfDay == 0) {
                hod = 12;
            } else {
                time = time + "0";
            }
            time = time + hod;

        } else {
            // Hours 10 to 23 fold onto the 12-hour clock. Hour 12 gives 0 here and is turned back
            // into 12 below, while 15 gives 3 and is padded to "03".
            hod = hourOfDay % 12;

            if (hod == 0) {
                hod = 12;
            }

            if (hod <= 9)
                time = time + "0";

            time = time + hod;
        }
        if (minute <= 9) {
            time += ":0" + minute;
        } else
            time += ":" + minute;

        if (hourOfDay >= 12) {
            time += " PM";
        } else {
            time += " AM";
        }

        return time;

    }

    /**
     * Both strings must be an hour, a colon, minutes, a space and AM or PM, as correctTime
     * produces. Across meridiems, only AM to PM is valid. Within one meridiem, a start hour of
     * "12" passes unless the end hour is above 12, equal hour strings compare minutes, and other
     * hours are compared numerically.
     */
    public static boolean isValidTime(String eventStartTime, String eventEndTime) {
        boolean valid = true;

        // Input without a colon, or without a space after the minutes, throws an index error and
        // is reported as invalid.
        try {
            String st[];
            String ed[];

            st = eventStartTime.split(":");
            ed = eventEndTime.split(":");

            String mst[];
            String med[];

            mst = st[1].split(" ");
            med = ed[1].split(" ");


            if (mst[1].equals(med[1])) {
                // Both are same. check the hours here.

                if (st[0].equals("12")) {
//					check the end time hours.
                    if (Utils.parseInt(st[0]) < Utils.parseInt(ed[0])) {
                        valid = false;
                    }
                } else {
                    if (st[0].equals(ed[0])) {
                        // Same hour, so the minutes decide. Equal minutes count as invalid.
                        if (Utils.parseInt(mst[0]) >= Utils.parseInt(med[0])) {
                            valid = false;
                        }

                    } else {
                        // The end hour is taken mod 12, so 12 counts as the earliest hour. For
                        // example, 09 AM to 12 AM gives 9 > 0 and is invalid.
                        if (Utils.parseInt(st[0]) > Utils.parseInt(ed[0]) % 12) {


                            valid = false;
                        }

                    }

                }

            } else {

                if (mst[1].equals("AM") && med[1].equals("PM")) {

                } else {
                    valid = false;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            valid = false;
        }

        return valid;
    }

    /**
     * Pads the hour and minutes to two digits, so "9:5 PM" gives "09:05 PM". Without a colon the
     * input comes back unchanged. Without a space after the minutes, the partly rebuilt string,
     * such as "09:30", is returned.
     */
    public static String correctTime(String time) {
        try {
            String st[] = time.split(":");
            String mst[] = st[1].split(" ");
            if (st[0].length() == 1) {
                time = "0" + st[0];
            } else
                time = st[0];

            time += ":";

            time += mst[0].length() == 1 ? "0" + mst[0] : mst[0];

            time += " " + mst[1];

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;

    }

    /**
     * If parsing fails, the calendar keeps the current time and the days are added to now. The output
     * always uses "EEE MMM d,yyyy" whatever format is passed.
     */
    public static String AddDay(String date, int day, String format) {

        // The formatter uses the default locale, so any month or day names in date must be in that
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar arithmetic rolls over month and year ends, so adding 3 days to December 30
        // gives January 2. A negative count moves backwards.
        calendar.add(Calendar.DAY_OF_MONTH, day);

        return formatDate(calendar.getTimeInMillis(), "EEE MMM d,yyyy");
    }

    /**
     * parses the string using given format String
     *
     * @param dateStr    String it may contain yyyyy-MM-dd or MM-dd-yyyy etc.
     * @param parseStyle String it may be yyyyy-MM-dd, MM-dd-yyyy etc.
     * @return FormattedDate object
     * @throws ParseException
     */
    public static FormattedDate parseDate(String dateStr, String parseStyle) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(parseStyle, Locale.getDefault());
        Date date = sdf.parse(dateStr);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // parseDate(Calendar) fills dateStr with Date.toString text, which is replaced here by the
        // caller's original string. A ParseException from sdf.parse reaches the caller.
        FormattedDate fd = parseDate(calendar);
        fd.dateStr = dateStr;

        return fd;
    }

    /**
     * Month names are always US English, while day names follow the default locale. monthNum is
     * 0-based and displayMonthNum adds one, so March gives 2 and 3.
     */
    public static FormattedDate parseDate(Calendar calendar) {
        final String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        final int dateDay = calendar.get(Calendar.DAY_OF_MONTH);
        final String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
        final String year = String.valueOf(calendar.get(Calendar.YEAR));
        final int yearNum = calendar.get(Calendar.YEAR);

        final int monthNum = calendar.get(Calendar.MONTH);  // 0 base

        FormattedDate fd = new FormattedDate();
        fd.date = new Date(calendar.getTimeInMillis());
        fd.dateStr = fd.date.toString();
        fd.year = year;
        fd.dayName = day;
        fd.day = dateDay;
        fd.month = month;
        fd.monthNum = monthNum;
        fd.yearNum = yearNum;
        fd.displayMonthNum = monthNum + 1;
        fd.monthFull = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
        fd.dayNameHalf = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());

        return fd;
    }

    /**
     * Parses the trimmed text with a US-locale format in the default time zone. Empty input and a
     * parse failure both return null.
     */
    public static Date formatDate(String date, String format) {
        if (date.length() == 0) {
            return null;
        }
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
        Date parsed = null;

        try {
            TimeZone timeZone = TimeZone.getDefault();
            df.setTimeZone(timeZone);
            parsed = df.parse(date.trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Parses with inputFormat and renders with outputFormat, e.g. "2014-12-28" from yyyy-MM-dd to MM-dd-yyyy
     * gives "12-28-2014". Empty input returns null, but a parse failure returns "".
     */
    public static String formatDateStr(String date, String inputFormat, String outputFormat) {
        if (date.length() == 0) {
            return null;
        }
        SimpleDateFormat df = new SimpleDateFormat(inputFormat, Locale.US);
        Date parsed = null;
        String res = "";

        try {
            TimeZone timeZone = TimeZone.getDefault();
            df.setTimeZone(timeZone);
            parsed = df.parse(date.trim());

            // The output is rendered by formatDate(long, String), which uses the default locale,
            // so names in the output may differ in language from the US-locale input.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);

            res = formatDate(calendar.getTimeInMillis(), outputFormat);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Renders the instant in the default time zone and default locale, using a new formatter on
     * each call.
     */
    public static String formatDate(long milliSeconds, String dateFormat) {
        Date date = new Date(milliSeconds);
        return new SimpleDateFormat(dateFormat).format(date);

    }

    public static String formatForOpeningFilterDialog(long ms) {
        // Eg. Sun Dec 28,2014

        return formatDate(ms, "EEE MMM d,yyyy");
    }

    /**
     * Writes the current year, the 0-based month and the day of month into slots 0 to 2, so March
     * gives 2 in slot 1. Any extra slots are left untouched.
     */
    public static void fillCurrentDateNum(int[] array) throws NullPointerException, IllegalArgumentException {
        if (array == null) throw new NullPointerException("array must not be null");
        if (array.length < 3) throw new IllegalArgumentException("array length must be 3");

        Calendar c = Calendar.getInstance();
        array[0] = c.get(Calendar.YEAR);
        array[1] = c.get(Calendar.MONTH);
        array[2] = c.get(Calendar.DATE);
    }

    /**
     * A date split into display names and numbers, filled by parseDate(Calendar). Its equality
     * follows equalType.
     */
    public static class FormattedDate implements Item {
        public enum EqualType {
            MONTH,
            DAY
        }

        public Date date;
        public String dateStr;
        public String year;
        public String dayName;
        public String dayNameHalf;
        public int day;
        public String month;
        public String monthFull;
        public int monthNum; // Jan is 0, Feb 1 and so on
        public int displayMonthNum;
        public int yearNum;

        /**
         * Used only for this method {@link FormattedDate#equals(Object)}, set this type if you want to check equality of month, instead of date
         */
        public EqualType equalType = EqualType.DAY;

        public FormattedDate() {
        }

        /**
         * There is no wrap here, so January gives -1.
         */
        public int lastMonth() {
            // return last month num
            return monthNum - 1;
        }

        public void setEqualType(EqualType equalType) {
            this.equalType = equalType;
        }

        public int getDisplayMonthNum() {
            return displayMonthNum; // Jan is 1, Feb is 2
        }

        /**
         * A lenient Calendar rolls month -1 into December of the previous year, so January gives
         * "Dec".
         */
        public String lastMonthName() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // set month to last by decreasing 1
            calendar.set(yearNum, lastMonth(), 1);

            return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
        }

        @Override
        public int getItemType() {
            return DATE;
        }

        /**
         * Only the month feeds the hash, so objects equal under either the MONTH or the DAY
         * comparison share a hash code.
         */
        @Override
        public int hashCode() {
            return monthNum;
        }

        /**
         * The receiver's equalType chooses the test. MONTH matches the same month number in any
         * year, while DAY also needs the same day and the same year text.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o != null && o instanceof FormattedDate) {
                FormattedDate another = (FormattedDate) o;
                if (equalType.equals(EqualType.MONTH)) {
                    result = !(monthNum != another.monthNum) ? true : false;
                } else if (equalType.equals(EqualType.DAY)) {
                    result = !(monthNum != another.monthNum || day != another.day || !year.equals(another.year)) ? true : false;

                } else {
                    result = date.equals(another.date);
                }
            }
            return result;
        }
    }
}
