// Stand-in for the salon backend: the staff profile, its products, working hours, services and
// before/after portfolio.
package salonbackend;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static salonbackend.Json.o;
import static salonbackend.Store.s;

/** Edits change the "staff" row (and "timings"); the next log-in reply shows them. */
public class ProfileRoutes {

    void register(Server server) {
        server.route("wsprovider/staff_edit/{staff}", this::editProfile);
        server.route("wsprovider/staff_product_delete/{staff}", this::deleteProduct);
        server.route("wsprovider/staff_timimng_add/{staff}", this::addHours);
        server.route("wsprovider/staff_timing_edit/{timing}", this::editHours);
        server.route("wsprovider/staff_timimg_delete/{timing}", this::deleteHours);
        server.route("wsprovider/staff_services/{staff?}", this::services);
        server.route("wsprovider/insert_staff_work_images/{salon}/{staff?}", this::workImage);
    }

    static Map<String, Object> profile(Map<String, Object> staff, String msg) {
        Map<String, Object> reply = o("status", "true", "msg", msg);
        reply.putAll(Json.pick(staff, "staff_id", "name", "designation", "image", "description", "email", "product1_name", "product1",
                "product2_name", "product2", "product3_name", "product3", "product4_name", "product4"));
        return reply;
    }

    /** Form fields name, description, designation, email, productN_name; file parts image and productN. */
    Object editProfile(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.var("staff"));
        if (staff == null) return o("status", "false", "msg", "Unknown staff member");
        String email = c.p("email").trim().toLowerCase();
        Map<String, Object> owner = email.isEmpty() ? null : c.store.find("staff", "email", email);
        if (owner != null && owner != staff) return o("status", "false", "msg", "Another staff member uses this e-mail");
        for (String key : new String[]{"name", "description", "designation"}) {
            if (!c.p(key).isEmpty()) staff.put(key, c.p(key));
        }
        if (!email.isEmpty()) staff.put("email", email);
        String image = c.saveUpload("image", "profile_image", "photo");
        if (!image.isEmpty()) staff.put("image", image);
        for (int n = 1; n <= 4; n++) {
            String url = c.saveUpload("product" + n);
            if (!url.isEmpty()) staff.put("product" + n, url);
            if (!c.p("product" + n + "_name").isEmpty()) staff.put("product" + n + "_name", c.p("product" + n + "_name"));
        }
        return profile(staff, "Profile updated");
    }

    /** Clears the product slot whose URL is the "product" query value. */
    Object deleteProduct(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.var("staff"));
        for (int n = 1; staff != null && n <= 4; n++) {
            if (!c.p("product").isEmpty() && s(staff, "product" + n).equals(c.p("product"))) {
                staff.put("product" + n, "");
                staff.put("product" + n + "_name", "");
                return o("status", "true", "msg", "Product deleted");
            }
        }
        return o("status", "false", "msg", "Product not found");
    }

    /** The day name for a day number (Monday = 0) or a day name as sent. */
    static String dayName(String day) {
        try {
            return AuthRoutes.DAYS[Integer.parseInt(day.trim())];
        } catch (RuntimeException e) {
            for (String name : AuthRoutes.DAYS) {
                if (name.equalsIgnoreCase(day.trim())) return name;
            }
            return null;
        }
    }

    /** The time as the hours screens show it, "9:00 AM", from "9:00 AM", "09:00" or "0900". */
    static String time(String text) {
        String t = text.trim().toUpperCase();
        for (String pattern : new String[]{"h:mm a", "hh:mm a", "H:mm", "HH:mm", "HHmm"}) {
            try {
                return LocalTime.parse(t, DateTimeFormatter.ofPattern(pattern, Json.US)).format(DateTimeFormatter.ofPattern("h:mm a", Json.US));
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    /** Checks and sets day, start and end; an error text, or null when the hours are valid. */
    private static String fillHours(Call c, Map<String, Object> timing) {
        String day = dayName(c.p("day", "day_number", "dayName", "day_name"));
        String start = time(c.p("start_time", "startTime", "start"));
        String end = time(c.p("end_time", "endTime", "end"));
        if (day == null || start == null || end == null) return "Pick a day, a start and an end time";
        if (!LocalTime.parse(AppointmentRoutes.time24(start)).isBefore(LocalTime.parse(AppointmentRoutes.time24(end)))) {
            return "The end time must be after the start time";
        }
        for (Map<String, Object> other : c.store.where("timings", "staff_id", s(timing, "staff_id"), "day", day)) {
            if (other != timing) return "Hours for " + day + " already exist";
        }
        timing.put("day", day);
        timing.put("day_number", String.valueOf(java.util.Arrays.asList(AuthRoutes.DAYS).indexOf(day)));
        timing.put("start_time", start);
        timing.put("end_time", end);
        return null;
    }

    private static Map<String, Object> hoursReply(Map<String, Object> timing, String msg) {
        return o("status", "true", "msg", msg, "timing_id", s(timing, "timing_id"), "start_time", s(timing, "start_time"), "end_time", s(timing, "end_time"));
    }

    Object addHours(Call c) {
        if (c.store.find("staff", "staff_id", c.var("staff")) == null) return o("status", "false", "msg", "Unknown staff member");
        Map<String, Object> timing = o("staff_id", c.var("staff"));
        String problem = fillHours(c, timing);
        if (problem != null) return o("status", "false", "msg", problem);
        c.store.insert("timings", "timing_id", timing);
        return hoursReply(timing, "Hours added");
    }

    Object editHours(Call c) {
        Map<String, Object> timing = c.store.find("timings", "timing_id", c.var("timing"));
        if (timing == null) return o("status", "false", "msg", "These hours no longer exist");
        String problem = fillHours(c, timing);
        if (problem != null) return o("status", "false", "msg", problem);
        return hoursReply(timing, "Hours updated");
    }

    Object deleteHours(Call c) {
        Map<String, Object> timing = c.store.find("timings", "timing_id", c.var("timing"));
        if (timing == null) return o("status", "false", "msg", "These hours no longer exist");
        c.store.table("timings").remove(timing);
        return hoursReply(timing, "Hours deleted");
    }

    /** The booking services the staff member provides. */
    Object services(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.var("staff").isEmpty() ? c.p("staff_id") : c.var("staff"));
        if (staff == null) return Json.fail("Unknown staff member");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> service : c.store.where("services", "salon_id", s(staff, "salon_id"))) {
            if (Store.list(service, "providers").contains(s(staff, "emp_iid"))) list.add(o("service", s(service, "service_cdescript")));
        }
        Map<String, Object> reply = list.isEmpty() ? Json.fail("No services yet") : Json.ok("");
        reply.put("services", list);
        return reply;
    }

    /** Keeps an uploaded before/after picture in the staff member's portfolio. */
    Object workImage(Call c) {
        String staffId = c.var("staff").isEmpty() ? c.p("staff_id") : c.var("staff");
        if (c.store.find("staff", "staff_id", staffId) == null) return o("status", "false", "msg", "Unknown staff member");
        String url = c.saveAnyUpload();
        if (url.isEmpty()) return o("status", "false", "msg", "No picture received");
        c.store.insert("work_images", "image_id", o("salon_id", c.var("salon"), "staff_id", staffId, "url", url, "date", c.store.today.toString()));
        return o("status", "true", "msg", "Picture added to your portfolio");
    }
}
