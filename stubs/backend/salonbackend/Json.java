// Stand-in for the salon backend: reply helpers (JSON building, status replies, money and dates).
package salonbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Small helpers shared by the routes. Replies never carry JSON null: absent text is "". */
public final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Locale US = Locale.US;

    private Json() {
    }

    public static String text(Object value) {
        return GSON.toJson(value);
    }

    /** An ordered object from key, value, key, value ... */
    public static Map<String, Object> o(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    /** {status: true, message} */
    public static Map<String, Object> ok(String message) {
        return o("status", true, "message", message);
    }

    /** {status: false, message} */
    public static Map<String, Object> fail(String message) {
        return o("status", false, "message", message);
    }

    /** A new object with the given fields of the row as text ("" when absent). */
    public static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) out.put(key, Store.s(row, key));
        return out;
    }

    /** Each row through pick. */
    public static List<Object> pickAll(List<Map<String, Object>> rows, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows) out.add(pick(row, keys));
        return out;
    }

    /** Two decimals, e.g. "1234.50". */
    public static String money(double value) {
        return String.format(US, "%.2f", value);
    }

    public static String date(LocalDate date, String pattern) {
        return date.format(DateTimeFormatter.ofPattern(pattern, US));
    }

    /** A date in any of the shapes the app sends (yyyy-MM-dd, MM-dd-yyyy, MM/dd/yyyy), or null. */
    public static LocalDate parseDate(String text) {
        if (text == null) return null;
        String first = text.trim().split("[ T]")[0];
        for (String pattern : new String[]{"yyyy-MM-dd", "MM-dd-yyyy", "MM/dd/yyyy", "yyyy/MM/dd", "M/d/yyyy"}) {
            try {
                return LocalDate.parse(first, DateTimeFormatter.ofPattern(pattern, US));
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    /**
     * The days [from, to] a period name covers, as the app names periods (report time types,
     * date ranges; any case, any punctuation): today/day, lastweek/week (the last 7 days),
     * lastweeks (the last 4 weeks, or weeks x 7 days), monthly/current month (this month so far),
     * lastmonth (the previous calendar month), last90days/threemonths/quarterly (the last 90
     * days), yearly (this year so far). Anything else is this month so far.
     */
    public static LocalDate[] period(String name, int weeks, LocalDate today) {
        String t = name == null ? "" : name.toLowerCase(US).replaceAll("[^a-z0-9]", "");
        switch (t) {
            case "today":
            case "day":
            case "daily":
                return new LocalDate[]{today, today};
            case "lastweek":
            case "week":
            case "weekly":
                return new LocalDate[]{today.minusDays(6), today};
            case "lastweeks":
                return new LocalDate[]{today.minusDays(7L * (weeks > 0 ? weeks : 4) - 1), today};
            case "lastmonth":
                LocalDate first = today.withDayOfMonth(1).minusMonths(1);
                return new LocalDate[]{first, first.plusMonths(1).minusDays(1)};
            case "last90days":
            case "threemonths":
            case "quarterly":
                return new LocalDate[]{today.minusDays(89), today};
            case "yearly":
            case "year":
                return new LocalDate[]{today.withDayOfYear(1), today};
            default:
                return new LocalDate[]{today.withDayOfMonth(1), today};
        }
    }

    public static boolean within(String isoDate, LocalDate[] range) {
        if (isoDate == null || isoDate.isEmpty()) return false;
        LocalDate date = LocalDate.parse(isoDate);
        return !date.isBefore(range[0]) && !date.isAfter(range[1]);
    }
}
