// Stand-in for the salon backend: appointment lists, client history, traveller view, formulas (read, add),
// legacy appointment requests and cancelling.
package salonbackend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static salonbackend.Json.o;
import static salonbackend.Store.s;

/** Appointments are rows of the "appointments" table; lists are filtered by salon, staff, client and dates. */
public class AppointmentRoutes {

    void register(Server server) {
        server.route("wsprovider/appointments/{staff}", this::legacyList);
        server.route("wsprovider/get_client_history_appts/{slc}/{client}", this::clientHistory);
        server.route("wsprovider/future_appointments_for_salon_mbs/{staff}", this::future);
        server.route("wsprovider/getMultiLocationsForStaff", this::locations);
        server.route("wsprovider/get_other_staff_client_appts_with_previous_services/{slc}/{client}/{emp}", this::traveller);
        server.route("wsprovider/WsGetClientFormulas", this::formulas);
        server.route("wsprovider/WsAddClientFormula", this::addFormula);
        server.route("salonlist/appt_module_id_by_salon/{salon}", this::moduleId);
        server.route("salonlist/staff2_appointments_add/{salon}/{module?}", this::request);
        server.route("API/cancelappointment/{salon}", this::cancel);
    }

    static final Comparator<Map<String, Object>> BY_TIME = Comparator.comparing(row -> s(row, "date") + " " + time24(s(row, "time")));

    static String time24(String time) {
        try {
            return LocalTime.parse(time.trim().toUpperCase(), DateTimeFormatter.ofPattern("h:mm a", Json.US)).toString();
        } catch (RuntimeException e) {
            return time;
        }
    }

    /** An appointment with every key the app's appointment readers use. */
    static Map<String, Object> appointment(Store store, Map<String, Object> row) {
        Map<String, Object> staff = store.find("staff", "staff_id", s(row, "staff_id"));
        Map<String, Object> client = store.find("clients", "client_id", s(row, "client_id"));
        String date = Json.date(LocalDate.parse(s(row, "date")), "MM-dd-yyyy");
        Map<String, Object> out = o("id", (long) Store.d(row, "ap_id"), "ap_id", s(row, "ap_id"), "apd_id", s(row, "apd_id"),
                "appt_id", s(row, "ap_id"), "salon_id", s(row, "salon_id"), "staff_id", s(row, "staff_id"),
                "appointmentdate", date + " " + s(row, "time"), "appointmentEndDate", date + " " + s(row, "end_time"),
                "clientid", s(row, "client_id"), "slc_id", s(client, "slc_id"), "name", s(client, "name"), "login_email", s(client, "email"),
                "iempname", s(staff, "name"), "emp", s(staff, "emp_iid"), "emp_id", s(staff, "emp_iid"),
                "service", s(row, "service"), "service_id", s(row, "service_id"), "note", s(row, "note"),
                "reply_status", s(row, "reply_status"), "appt_status", s(row, "appt_status"),
                "isCheckedIn", s(row, "checked_in").isEmpty() ? "0" : s(row, "checked_in"), "colorCode", s(row, "color"),
                "block_id", s(row, "block_id").isEmpty() ? "0" : s(row, "block_id"), "block_description", s(row, "block_description"));
        out.put("gc_balance", (long) Store.d(client, "gc_balance"));
        out.put("cust_points", (long) Store.d(client, "cust_points"));
        out.put("last_receipt_amount", (long) Store.d(client, "last_receipt_amount"));
        return out;
    }

    /** Appointments not cancelled, matching the field/value pairs, from..to (either may be null), by time. */
    static List<Map<String, Object>> find(Store store, LocalDate from, LocalDate to, String... keyValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store.where("appointments", keyValues)) {
            LocalDate date = LocalDate.parse(s(row, "date"));
            if ("Cancelled".equals(s(row, "appt_status"))) continue;
            if (from != null && date.isBefore(from) || to != null && date.isAfter(to)) continue;
            out.add(row);
        }
        out.sort(BY_TIME);
        return out;
    }

    static List<Object> appointments(Store store, List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows) out.add(appointment(store, row));
        return out;
    }

    /** One day (specific_date, yyyy-MM-dd), or without a date the current week, Monday to Sunday. */
    Object legacyList(Call c) {
        LocalDate day = Json.parseDate(c.p("specific_date", "date", "appt_date", "selected_date", "appointment_date"));
        boolean specific = !c.p("isDateSpec", "is_date_spec", "date_specific", "is_date_specific").matches("(?i)false|0");
        LocalDate from = day != null ? day : c.store.today.minusDays(c.store.today.getDayOfWeek().getValue() - 1);
        LocalDate to = day != null && specific ? day : from.plusDays(6);
        String salon = c.p("salon_id");
        List<Map<String, Object>> rows = salon.isEmpty() ? find(c.store, from, to, "staff_id", c.var("staff"))
                : find(c.store, from, to, "staff_id", c.var("staff"), "salon_id", salon);
        return o("status", rows.isEmpty() ? "false" : "true", "msg", rows.isEmpty() ? "No appointments found" : "",
                "Appointments", appointments(c.store, rows));
    }

    Object clientHistory(Call c) {
        int days = StaffRoutes.parse(c.p("days"));
        LocalDate from = c.store.today.minusDays(days > 0 ? days : 60);
        List<Map<String, Object>> rows = find(c.store, from, c.store.today, "client_id", c.var("client"));
        rows.sort(BY_TIME.reversed());
        return o("status", !rows.isEmpty(), "message", rows.isEmpty() ? "No history found" : "", "Appointments", appointments(c.store, rows));
    }

    /** The staff's appointments of specific_date or from today on, and the salon's other staff's after them. */
    Object future(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.var("staff"));
        if (staff == null) return o("status", false, "appt_type", "", "Appointments", new ArrayList<>(), "other_appointments", new ArrayList<>());
        String salon = c.p("salon_id").isEmpty() ? s(staff, "salon_id") : c.p("salon_id");
        LocalDate day = Json.parseDate(c.p("specific_date"));
        LocalDate from = day == null ? c.store.today : day;
        List<Map<String, Object>> own = find(c.store, from, day, "staff_id", c.var("staff"), "salon_id", salon);
        List<Map<String, Object>> others = find(c.store, from, day, "salon_id", salon);
        others.removeAll(own);
        return o("status", true, "appt_type", "future", "Appointments", appointments(c.store, own), "other_appointments", appointments(c.store, others));
    }

    Object locations(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.p("staff_id"));
        if (staff == null) return Json.fail("Unknown staff member");
        List<Object> data = new ArrayList<>();
        for (String id : AuthRoutes.locations(staff)) {
            data.add(o("salon_id", id, "salon_name", s(c.store.find("salons", "salon_id", id), "salon_name"), "staff_id", s(staff, "staff_id")));
        }
        Map<String, Object> reply = data.size() > 1 ? Json.ok("") : Json.fail("Only one location");
        reply.put("data", data);
        return reply;
    }

    /** The client's appointments with other staff from the date on, and the client's past sales. */
    Object traveller(Call c) {
        Map<String, Object> client = c.store.find("clients", "client_id", c.var("client"));
        if (client == null) return Json.fail("No appointments found");
        LocalDate from = Json.parseDate(c.p("appt_date"));
        List<Object> others = new ArrayList<>();
        for (Map<String, Object> row : find(c.store, from == null ? c.store.today : from, null, "client_id", c.var("client"))) {
            if (!s(c.store.find("staff", "staff_id", s(row, "staff_id")), "emp_iid").equals(c.var("emp"))) others.add(appointment(c.store, row));
        }
        List<Object> services = new ArrayList<>(), retails = new ArrayList<>();
        for (Map<String, Object> sale : c.store.where("sales", "client_id", c.var("client"))) {
            if (!c.store.today.isAfter(LocalDate.parse(s(sale, "date")))) continue;
            String by = s(c.store.find("staff", "staff_id", s(sale, "staff_id")), "name");
            String when = Json.date(LocalDate.parse(s(sale, "date")), "MM-dd-yyyy");
            if ("retail".equals(s(sale, "type"))) {
                retails.add(o("cproductcode", "P" + s(sale, "invoice"), "cproductdescription", s(sale, "description"), "tdatetime", when,
                        "nprice", Json.money(Store.d(sale, "price")), "name", by));
            } else if ("service".equals(s(sale, "type"))) {
                services.add(o("cservicecode", "S" + s(sale, "invoice"), "cservicedescription", s(sale, "description"), "tdatetime", when,
                        "nprice", Json.money(Store.d(sale, "price")), "name", by));
            }
        }
        boolean any = !others.isEmpty() || !services.isEmpty() || !retails.isEmpty();
        Map<String, Object> reply = any ? Json.ok("") : Json.fail("No appointments found");
        reply.put("appt_type", "traveller");
        reply.put("Appointments", others);
        reply.put("previous_services", services);
        reply.put("previous_retails", retails);
        return reply;
    }

    Object formulas(Call c) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> row : c.store.where("formulas", "client_id", c.p("client_id", "clientId"))) {
            data.add(o("dformdate", Json.date(LocalDate.parse(s(row, "date")), "MM-dd-yyyy"), "cemployee", s(row, "cemployee"),
                    "cformulatype", s(row, "cformulatype"), "mformula", s(row, "mformula")));
        }
        Map<String, Object> reply = data.isEmpty() ? Json.fail("No formulas found") : Json.ok("");
        reply.put("data", data);
        return reply;
    }

    /** A formula for the client's record, dated today and signed with the staff member's name. */
    Object addFormula(Call c) {
        Map<String, Object> client = c.store.find("clients", "client_id", c.p("client_id", "clientId"));
        if (client == null) return Json.fail("Unknown client");
        if (c.p("mformula").trim().isEmpty()) return Json.fail("The formula is empty");
        c.store.insert("formulas", "formula_id", o("salon_id", s(client, "salon_id"), "client_id", s(client, "client_id"),
                "date", c.store.today.toString(), "cemployee", s(c.store.find("staff", "staff_id", c.p("staff_id")), "name"),
                "cformulatype", c.p("cformulatype"), "mformula", c.p("mformula")));
        return Json.ok("Formula saved");
    }

    Object moduleId(Call c) {
        List<Map<String, Object>> modules = c.store.where("modules", "salon_id", c.var("salon"), "module_type", "Staff2");
        if (modules.isEmpty()) return o("status", false, "module_id", "", "message", "No appointment module");
        return o("status", true, "module_id", s(modules.get(0), "module_id"), "message", "");
    }

    /** A client's appointment request; the reply is the code the legacy screens read (1 = sent). */
    Object request(Call c) {
        if (c.store.find("salons", "salon_id", c.var("salon")) == null) return "5";
        List<Map<String, Object>> modules = c.store.where("modules", "salon_id", c.var("salon"), "module_type", "Staff2");
        if (modules.isEmpty() || !c.var("module").isEmpty() && !s(modules.get(0), "module_id").equals(c.var("module"))) return "3";
        if (c.store.find("staff", "staff_id", c.p("staff_id")) == null) return "4";
        if (!"Add".equalsIgnoreCase(c.p("action"))) return "2";
        Map<String, Object> row = o("salon_id", c.var("salon"), "staff_id", c.p("staff_id"), "name", c.p("name"), "email", c.p("email"),
                "phone", c.p("phone"), "service", c.p("service"), "appdate", c.p("appdate"), "apptime", c.p("apptime"), "info", c.p("info"),
                "service_providers", c.p("service_providers"), "status_reservation", c.p("status_reservation"),
                "image", c.files.containsKey("image") ? c.saveUpload("image") : c.p("image").isEmpty() ? "" : "base64",
                "file", c.saveUpload("file"));
        c.store.insert("appointment_requests", "request_id", row);
        return "1";
    }

    /** Cancels by ap_id/apd_id: 1 done, 2 with the reason. */
    Object cancel(Call c) {
        for (Map<String, Object> row : c.store.where("appointments", "salon_id", c.var("salon"), "ap_id", c.p("ap_id"))) {
            if (c.p("apd_id").isEmpty() || s(row, "apd_id").equals(c.p("apd_id"))) {
                if ("Cancelled".equals(s(row, "appt_status"))) return o("status", 2, "message", "This appointment is already cancelled");
                row.put("appt_status", "Cancelled");
                return o("status", 1, "message", "Appointment cancelled");
            }
        }
        return o("status", 2, "message", "Appointment not found");
    }
}
