// Stand-in for the salon backend: the online booking API (service types, services, providers,
// openings and booking).
package salonbackend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static salonbackend.Json.o;
import static salonbackend.Store.s;

/**
 * Openings are computed: within the salon's hours ("hours" table) and the asked days and times,
 * the asked services follow each other, each with its asked provider (or any provider of the
 * service), where no stored appointment of that provider overlaps. Booking stores appointments.
 */
public class BookingRoutes {

    static final int MAX_CHOICES = 12;
    static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HHmm");

    void register(Server server) {
        server.route("API/servicetypes/{salon}", this::serviceTypes);
        server.route("API/services/{salon}", this::services);
        server.route("API/serviceproviders/{salon}", this::providers);
        server.route("API/scanforopening/{salon}", this::openings);
        server.route("API/client_scanforopening/{salon}", this::openings);
        server.route("API/bookingconfirmation/{salon}", this::book);
    }

    Object serviceTypes(Call c) {
        List<Map<String, Object>> rows = c.store.where("service_types", "salon_id", c.var("salon"));
        if (rows.isEmpty()) return o("status", 0, "message", "Online booking is not set up for this salon");
        return o("status", 1, "message", "", "servicetypes", Json.pickAll(rows, "category_iid", "category_cclassname", "category_cabbreviation"));
    }

    /** The salon's services the staff member provides (all of them without a staff id). */
    Object services(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.p("staff_id"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> service : c.store.where("services", "salon_id", c.var("salon"))) {
            if (staff == null || Store.list(service, "providers").contains(s(staff, "emp_iid"))) list.add(service(c.store, service));
        }
        if (list.isEmpty()) return o("status", 0, "message", "No services found");
        return o("status", 1, "message", "", "services", list);
    }

    static Map<String, Object> service(Store store, Map<String, Object> service) {
        Map<String, Object> out = Json.pick(service, "service_iid", "service_cdescript", "service_ccode", "service_desc", "service_subclassname");
        out.put("service_classname", s(store.find("service_types", "category_iid", s(service, "category_iid")), "category_cclassname"));
        out.put("service_price", o("price", Json.money(Store.d(service, "price")), "minutes", s(service, "minutes")));
        return out;
    }

    Object providers(Call c) {
        Map<String, Object> service = c.store.find("services", "service_iid", c.p("service_iid"));
        if (service == null || !s(service, "salon_id").equals(c.var("salon"))) return o("status", 0, "message", "Unknown service");
        List<Object> list = new ArrayList<>();
        for (String emp : Store.list(service, "providers")) {
            Map<String, Object> staff = c.store.find("staff", "emp_iid", emp);
            String[] names = s(staff, "name").split(" ", 2);
            list.add(o("employee_iid", emp, "employee_ccode", "E" + emp, "firstname", names[0], "lastname", names.length > 1 ? names[1] : "",
                    "description", s(staff, "description"), "photo", s(staff, "image")));
        }
        return o("status", 1, "message", "", "serviceproviders", list);
    }

    /** The days the request asks for: a date, "Today", "Tomorrow", "This Week", "N Weeks" or custom From/To. */
    static List<LocalDate> days(Call c, LocalDate today) {
        String date = c.p("Date", "date");
        LocalDate from = today, to = today;
        LocalDate exact = Json.parseDate(date);
        String t = date.toLowerCase(Json.US);
        if (exact != null) {
            from = to = exact;
        } else if (t.equals("custom")) {
            from = Json.parseDate(c.p("FromDate", "fromDate"));
            to = Json.parseDate(c.p("ToDate", "toDate"));
            if (from == null) from = today;
            if (to == null || to.isBefore(from)) to = from;
        } else if (t.equals("tomorrow")) {
            from = to = today.plusDays(1);
        } else if (t.contains("this week")) {
            to = today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        } else if (t.matches("\\d+ weeks?")) {
            to = today.plusDays(7L * Integer.parseInt(t.split(" ")[0]) - 1);
        }
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to) && days.size() < 62; d = d.plusDays(1)) days.add(d);
        return days;
    }

    /** The start window the request asks for within opening hours: Anytime, Morning, Afternoon, Evening or custom HHmmss. */
    static LocalTime[] window(Call c, LocalTime open, LocalTime close) {
        String time = c.p("Time", "time").toLowerCase(Json.US);
        switch (time) {
            case "morning":
                return new LocalTime[]{open, LocalTime.NOON};
            case "afternoon":
                return new LocalTime[]{LocalTime.NOON, LocalTime.of(17, 0)};
            case "evening":
                return new LocalTime[]{LocalTime.of(17, 0), close};
            case "custom":
                return new LocalTime[]{hhmmss(c.p("FromTime"), open), hhmmss(c.p("ToTime"), close)};
            default:
                return new LocalTime[]{open, close};
        }
    }

    static LocalTime hhmmss(String text, LocalTime otherwise) {
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() < 3) return otherwise;
        if (digits.length() == 3 || digits.length() == 5) digits = "0" + digits;
        return LocalTime.of(Integer.parseInt(digits.substring(0, 2)), Integer.parseInt(digits.substring(2, 4)));
    }

    /** True when the staff member has no appointment overlapping start..end that day. */
    static boolean free(Store store, String staffId, LocalDate day, LocalTime start, LocalTime end) {
        for (Map<String, Object> row : AppointmentRoutes.find(store, day, day, "staff_id", staffId)) {
            LocalTime from = LocalTime.parse(AppointmentRoutes.time24(s(row, "time")));
            LocalTime to = LocalTime.parse(AppointmentRoutes.time24(s(row, "end_time")));
            if (start.isBefore(to) && from.isBefore(end)) return false;
        }
        return true;
    }

    Object openings(Call c) {
        Map<String, Object> hours = c.store.find("hours", "salon_id", c.var("salon"));
        List<String> serviceIds = split(c.p("ServiceIds", "service_ids"));
        List<String> employeeIds = split(c.p("EmployeeIds", "employee_ids"));
        if (hours == null || serviceIds.isEmpty()) {
            return o("status", 0, "message", hours == null ? "Online booking is not set up for this salon" : "Pick a service first",
                    "num_openings", 0, "num_services", serviceIds.size(), "openings", new ArrayList<>());
        }
        LocalTime open = LocalTime.parse(s(hours, "open")), close = LocalTime.parse(s(hours, "close"));
        LocalTime[] window = window(c, open, close);
        List<Object> openings = new ArrayList<>();
        int choice = 0;
        for (LocalDate day : days(c, c.store.today)) {
            for (LocalTime start = window[0]; choice < MAX_CHOICES && !start.isAfter(window[1]) && start.isBefore(close); start = start.plusMinutes(30)) {
                List<Object> chain = chain(c.store, c.var("salon"), serviceIds, employeeIds, day, start, close, choice + 1);
                if (chain != null) {
                    openings.addAll(chain);
                    choice++;
                }
            }
        }
        return o("status", choice > 0 ? 1 : 0, "message", choice > 0 ? "" : "No openings found", "num_openings", choice,
                "num_services", serviceIds.size(), "openings", openings);
    }

    /** One opening per service, back to back from start, or null when a service has no free provider. */
    private List<Object> chain(Store store, String salon, List<String> serviceIds, List<String> employeeIds,
                               LocalDate day, LocalTime start, LocalTime close, int choice) {
        List<Object> chain = new ArrayList<>();
        LocalTime at = start;
        for (int i = 0; i < serviceIds.size(); i++) {
            Map<String, Object> service = store.find("services", "service_iid", serviceIds.get(i));
            if (service == null || !s(service, "salon_id").equals(salon)) return null;
            LocalTime end = at.plusMinutes((long) Store.d(service, "minutes"));
            if (end.isAfter(close) || end.isBefore(at)) return null;
            List<String> candidates = i < employeeIds.size() && !employeeIds.get(i).isEmpty() && !employeeIds.get(i).equals("0")
                    ? Arrays.asList(employeeIds.get(i)) : Store.list(service, "providers");
            Map<String, Object> staff = null;
            for (String emp : candidates) {
                Map<String, Object> candidate = store.find("staff", "emp_iid", emp);
                if (candidate == null) candidate = store.find("staff", "staff_id", emp);
                if (candidate != null && free(store, s(candidate, "staff_id"), day, at, end)) {
                    staff = candidate;
                    break;
                }
            }
            if (staff == null) return null;
            int startMinutes = at.getHour() * 60 + at.getMinute();
            chain.add(o("service", s(service, "service_cdescript"), "ddate", day.toString(), "employee", s(staff, "name"),
                    "nstartlen", String.valueOf(startMinutes), "ngaplen", "0", "iempid", s(staff, "emp_iid"),
                    "iservid", s(service, "service_iid"), "nprice", Json.money(Store.d(service, "price")),
                    "nfinishlen", s(service, "minutes"), "iappttype", "1", "cday", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Json.US),
                    "cmstarttime", at.format(HHMM), "cmfinishtime", end.format(HHMM), "iresourceid", "0",
                    "nchoiceno", String.valueOf(choice), "igenderid", "0"));
            at = end;
        }
        return chain;
    }

    /**
     * Stores one appointment per booked opening. A reschedule (past_ap_id) names a live appointment
     * of the salon; the new rows record it, and the app then cancels it (API/cancelappointment).
     */
    Object book(Call c) {
        String salon = c.var("salon");
        Map<String, Object> client = c.store.find("clients", "client_id", c.p("ClientId", "clientId", "client_id"));
        if (client == null) client = c.store.find("clients", "slc_id", c.p("slcId", "slc_id"));
        if (client == null) return o("status", 0, "message", "Pick a client first");
        LocalDate day = Json.parseDate(c.p("AppointmentDate"));
        List<String> services = split(c.p("ServiceIds")), employees = split(c.p("EmployeeIds"));
        List<String> starts = split(c.p("CheckInTime")), ends = split(c.p("CheckOutTime"));
        if (day == null || services.isEmpty() || services.size() != employees.size() || starts.size() < services.size()) {
            return o("status", 0, "message", "The booking is incomplete");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < services.size(); i++) {
            Map<String, Object> staff = c.store.find("staff", "emp_iid", employees.get(i));
            Map<String, Object> service = c.store.find("services", "service_iid", services.get(i));
            if (staff == null || service == null || !s(service, "salon_id").equals(salon)) return o("status", 0, "message", "Unknown service or provider");
            LocalTime start = hhmmss(starts.get(i), null);
            LocalTime end = i < ends.size() ? hhmmss(ends.get(i), null) : null;
            if (start == null) return o("status", 0, "message", "The booking is incomplete");
            if (end == null) end = start.plusMinutes((long) Store.d(service, "minutes"));
            if (!free(c.store, s(staff, "staff_id"), day, start, end)) return o("status", 0, "message", "That time was just taken, pick another opening");
            rows.add(o("salon_id", salon, "staff_id", s(staff, "staff_id"), "client_id", s(client, "client_id"),
                    "service_id", s(service, "service_iid"), "service", s(service, "service_cdescript"), "date", day.toString(),
                    "time", twelve(start), "end_time", twelve(end), "reply_status", "", "appt_status", "Confirmed", "checked_in", "0",
                    "color", "#607D8B", "badge_id", c.p("badge_id")));
        }
        if (!c.p("past_ap_id").isEmpty() && AppointmentRoutes.find(c.store, null, null, "salon_id", salon, "ap_id", c.p("past_ap_id")).isEmpty()) {
            return o("status", 0, "message", "The appointment to reschedule was not found");
        }
        String apId = c.store.nextId("appointments", "ap_id");
        for (Map<String, Object> row : rows) {
            row.put("ap_id", apId);
            row.put("rescheduled_from", c.p("past_ap_id"));
            c.store.insert("appointments", "apd_id", row);
        }
        return o("status", 1, "message", c.p("past_ap_id").isEmpty() ? "Appointment booked" : "Appointment rescheduled",
                "AppointmentId", Long.parseLong(apId));
    }

    static String twelve(LocalTime time) {
        return time.format(DateTimeFormatter.ofPattern("h:mm a", Json.US));
    }

    static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        for (String item : list.split(",")) {
            if (!item.trim().isEmpty()) out.add(item.trim());
        }
        return out;
    }
}
