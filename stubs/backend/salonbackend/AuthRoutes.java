// Stand-in for the salon backend: log-in, switch, log-out, passwords, client sign-up and the
// shared profile link.
package salonbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static salonbackend.Json.o;
import static salonbackend.Store.s;

/** Log-in checks the stored e-mail, password and salon code; replies carry the stored staff and salon. */
public class AuthRoutes {

    /** Day names by the day number the hours screens send (Monday = 0). */
    static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    static final String[] SALON_FLAGS = {"show_clients", "show_reports", "integration_type", "team_commission", "show_badges",
            "show_online_booking", "show_reschedule_booking", "show_cancel_booking", "show_traveller", "show_prescription",
            "access_to_events", "switch_staff_appts", "show_add_client_in_staff_app"};
    static final String[] STAFF_FIELDS = {"staff_id", "name", "designation", "email", "description", "image", "emp_iid",
            "owner_employee", "oneSignalId", "show_notes", "show_portfolio", "show_social_media_upload", "update_staff_access",
            "add_formula_notes", "can_staff_award_badge", "chatVersion", "group", "product1", "product1_name", "product2",
            "product2_name", "product3", "product3_name", "product4", "product4_name"};

    void register(Server server) {
        server.route("wsprovider/staff_client_login", this::login);
        server.route("wsprovider/fblogin/{fb}", this::facebookLogin);
        server.route("wsprovider/fbregister_custom/{fb}", this::facebookRegister);
        server.route("wsprovider/fbregister/{fb}", this::facebookRegister);
        server.route("wsprovider/switchLogin", this::switchLogin);
        server.route("wsprovider/staff_logout/{salon?}", this::logout);
        server.route("wsprovider/forgotpassword/{email}", this::forgotPassword);
        server.route("wsprovider/setting/{salon}/{staff}", this::changePassword);
        server.route("online_booking_api/userregister/{salon}", this::signUp);
        server.route("wsprovider/wsshare_profile_url", this::shareProfile);
    }

    Object login(Call c) {
        Map<String, Object> staff = c.store.find("staff", "email", c.p("email", "username", "user_email").trim().toLowerCase());
        if (staff == null || !s(staff, "password").equals(c.p("password", "pass"))) {
            return o("status", "false", "msg", "Invalid e-mail or password");
        }
        Map<String, Object> salon = salonForCode(c.store, staff, c.p("salon_code", "salonCode", "code", "phone"));
        if (salon == null) return o("status", "false", "msg", "Invalid salon code");
        staff.put("push_token", c.p("push_token"));
        staff.put("device_type", c.p("device_type"));
        return loginReply(c, staff, salon);
    }

    Object facebookLogin(Call c) {
        Map<String, Object> staff = c.store.find("staff", "facebook_id", c.var("fb"));
        if (staff == null) return o("status", "false", "msg", "No account is linked to this Facebook login", "Msg", "No account is linked to this Facebook login");
        return loginReply(c, staff, c.store.find("salons", "salon_id", s(staff, "salon_id")));
    }

    Object facebookRegister(Call c) {
        Object reply = login(c);
        Map<String, Object> staff = c.store.find("staff", "email", c.p("email").trim().toLowerCase());
        if (staff != null && "true".equals(((Map<?, ?>) reply).get("status"))) staff.put("facebook_id", c.var("fb"));
        return reply;
    }

    Object switchLogin(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.p("staff_id"));
        Map<String, Object> salon = c.store.find("salons", "salon_id", c.p("salon_id"));
        if (staff == null || salon == null || !locations(staff).contains(s(salon, "salon_id"))) {
            return o("status", "false", "msg", "No such staff member at this location");
        }
        return loginReply(c, staff, salon);
    }

    Object logout(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.p("staff_id"));
        if (staff == null) return Json.fail("Unknown staff member");
        staff.put("push_token", "");
        return Json.ok("Logged out");
    }

    Object forgotPassword(Call c) {
        Map<String, Object> staff = c.store.find("staff", "email", c.var("email").trim().toLowerCase());
        if (staff == null) return o("Forgotpassword", o("status", "false", "message", "No account uses this e-mail"));
        c.store.table("password_mails").add(o("email", s(staff, "email"), "staff_id", s(staff, "staff_id")));
        return o("Forgotpassword", o("status", "true", "message", "Password reset instructions were sent to " + s(staff, "email")));
    }

    Object changePassword(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.var("staff"));
        if (staff == null) return o("status", "false", "msg", "Unknown staff member");
        if (!s(staff, "password").equals(c.p("current_password", "old_password"))) {
            return o("status", "false", "msg", "Current password is wrong");
        }
        String next = c.p("new_password", "password");
        if (next.isEmpty()) return o("status", "false", "msg", "New password is empty");
        staff.put("password", next);
        return o("status", "true", "msg", "Password changed");
    }

    /** Registers a salon client: 1 created, 2 with the reason (e-mail taken, field missing, unknown salon). */
    Object signUp(Call c) {
        if (c.store.find("salons", "salon_id", c.var("salon")) == null) return o("status", 2, "message", "Unknown salon");
        String email = c.p("email").trim().toLowerCase();
        if (c.p("firstname").isEmpty() || email.isEmpty()) return o("status", 2, "message", "First name and e-mail are required");
        for (Map<String, Object> client : c.store.where("clients", "salon_id", c.var("salon"))) {
            if (s(client, "email").equalsIgnoreCase(email)) return o("status", 2, "message", "A client with this e-mail already exists");
        }
        List<Object> staffIds = new ArrayList<>();
        if (!c.p("staff_id").isEmpty()) staffIds.add(c.p("staff_id"));
        String id = c.store.nextId("clients", "client_id");
        c.store.insert("clients", "client_id", o("client_id", id, "slc_id", String.valueOf(3000 + Integer.parseInt(id)),
                "salon_id", c.var("salon"), "staff_ids", staffIds, "name", (c.p("firstname") + " " + c.p("lastname")).trim(),
                "email", email, "phone", c.p("mobile", "homephone"), "zipcode", "", "birthday", c.p("birthday"), "gender", c.p("gender"),
                "password", c.p("password"), "gc_balance", 0L, "cust_points", 0L, "last_receipt_amount", 0L));
        return o("status", 1, "message", "Successfully Created");
    }

    Object shareProfile(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.p("staff_id"));
        if (staff == null) return o("status", "false", "URL", "", "msg", "Unknown staff member");
        return o("status", "true", "URL", c.base() + "profile/" + s(staff, "staff_id"), "msg", "");
    }

    /** The salon the code names among the staff member's locations, or null. */
    static Map<String, Object> salonForCode(Store store, Map<String, Object> staff, String code) {
        for (String id : locations(staff)) {
            Map<String, Object> salon = store.find("salons", "salon_id", id);
            if (salon != null && s(salon, "salon_code").equalsIgnoreCase(code.trim())) return salon;
        }
        return null;
    }

    /** The salons a staff member works at: "locations" when given, else the own salon. */
    static List<String> locations(Map<String, Object> staff) {
        List<String> ids = Store.list(staff, "locations");
        if (ids.isEmpty()) ids.add(s(staff, "salon_id"));
        return ids;
    }

    /** The reply of a successful log-in or switch: the staff, the salon, their lists and the addresses. */
    static Map<String, Object> loginReply(Call c, Map<String, Object> staff, Map<String, Object> salon) {
        Store store = c.store;
        Map<String, Object> reply = o("status", "true", "msg", "Login successful");
        reply.putAll(Json.pick(staff, STAFF_FIELDS));
        if (s(staff, "chatVersion").isEmpty()) reply.put("chatVersion", "1.0");
        reply.put("salon_id", s(salon, "salon_id"));
        reply.put("salon_name", s(salon, "salon_name"));
        reply.put("logo", s(salon, "logo"));
        reply.putAll(Json.pick(salon, SALON_FLAGS));
        reply.put("show_mill_formula_notes", (long) Store.d(salon, "show_mill_formula_notes"));
        reply.put("URL", c.base() + "profile/" + s(staff, "staff_id"));
        List<Map<String, Object>> timings = store.where("timings", "staff_id", s(staff, "staff_id"));
        List<String> ids = new ArrayList<>(), days = new ArrayList<>(), hours = new ArrayList<>();
        for (Map<String, Object> timing : timings) {
            ids.add(s(timing, "timing_id"));
            days.add(s(timing, "day"));
            hours.add(s(timing, "start_time") + " - " + s(timing, "end_time"));
        }
        reply.put("timing_id", String.join(",", ids));
        reply.put("days", String.join("\n", days));
        reply.put("hours", String.join("\n", hours));
        reply.put("workingTimings", Json.pickAll(timings, "day", "day_number", "start_time", "end_time", "timing_id"));
        reply.put("base_url", c.base());
        reply.put("server_url", c.base());
        reply.put("new_reports_url", Boolean.TRUE.equals(salon.get("new_reports")) ? c.base() + Server.NEW_REPORTS_PATH : "");
        List<Object> stylists = new ArrayList<>();
        for (Map<String, Object> other : store.where("staff", "salon_id", s(salon, "salon_id"))) {
            if (other != staff) stylists.add(user(store, other));
        }
        reply.put("stylists_list", stylists);
        List<Object> related = new ArrayList<>();
        if (locations(staff).size() > 1) {
            for (String id : locations(staff)) related.add(salonInfo(store.find("salons", "salon_id", id), s(staff, "staff_id")));
        }
        reply.put("relationalSalons", related);
        reply.put("modules", Json.pickAll(store.where("modules", "salon_id", s(salon, "salon_id")), "module_name", "module_id", "module_type"));
        reply.put("myBadges", StaffRoutes.awarded(store, s(staff, "staff_id")));
        return reply;
    }

    /** A staff member as the app's User reads one. */
    static Map<String, Object> user(Store store, Map<String, Object> staff) {
        Map<String, Object> user = Json.pick(staff, "staff_id", "name", "designation", "email", "phone", "image", "emp_iid", "oneSignalId");
        user.put("badges_rewarded", StaffRoutes.awarded(store, s(staff, "staff_id")));
        return user;
    }

    /** A salon as the app's Salon reads one, for the given staff member. */
    static Map<String, Object> salonInfo(Map<String, Object> salon, String staffId) {
        Map<String, Object> info = Json.pick(salon, "salon_id", "salon_name", "show_clients", "show_reports", "integration_type", "team_commission");
        info.put("staff_id", staffId);
        return info;
    }
}
