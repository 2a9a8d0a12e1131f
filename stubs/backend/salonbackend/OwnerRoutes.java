// Stand-in for the salon backend: owner tools, specials, app reviews and alerts.
package salonbackend;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static salonbackend.Json.o;
import static salonbackend.Store.s;

/** Specials per salon and module, reviews paged by 10, alerts to clients or staff. */
public class OwnerRoutes {

    void register(Server server) {
        server.route("wsowner/specialsList", this::specials);
        server.route("wsowner/specialsAdd", c -> saveSpecial(c, null));
        server.route("wsowner/specialsUpdate", c -> {
            Map<String, Object> special = c.store.find("specials", "specials_id", c.p("specialsId"));
            return special == null ? Json.fail("Special not found") : saveSpecial(c, special);
        });
        server.route("wsowner/specialsDelete", this::deleteSpecial);
        server.route("wsowner/reviewsList/{salon}/{limit}/{offset}", this::reviews);
        server.route("wsowner/reviewUpdateDelete", this::updateReview);
        server.route("wsowner/alertsHistory", this::alerts);
        server.route("wsowner/sendAlerts/{to}", this::sendAlert);
    }

    Object specials(Call c) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : c.store.where("specials", "salon_id", c.p("salon_id"))) {
            if (!c.p("module_id").isEmpty() && !s(row, "module_id").equals(c.p("module_id"))) continue;
            boolean dated = "Yes".equalsIgnoreCase(s(row, "dateSpecific"));
            Map<String, Object> out = Json.pick(row, "specials_id", "salon_id", "specials_title", "specials_description", "specialsVideoURL",
                    "specialsStatus", "specials_file", "specials_image");
            out.put("specials_create_date", s(row, "date"));
            out.put("specialsStartDate", dated ? s(row, "start_date") : "");
            out.put("specialsEndDate", dated ? s(row, "end_date") : "");
            list.add(out);
        }
        Map<String, Object> reply = list.isEmpty() ? Json.fail("No specials yet") : Json.ok("");
        reply.put("specialsList", list);
        return reply;
    }

    /** Adds (special null) or updates a special from the form or multipart fields; the image part is "specialsImage". */
    Object saveSpecial(Call c, Map<String, Object> special) {
        if (c.store.find("salons", "salon_id", c.p("salon_id")) == null) return Json.fail("Unknown salon");
        boolean adding = special == null;
        if (!adding && !s(special, "salon_id").equals(c.p("salon_id"))) return Json.fail("Special not found");
        if (adding && c.p("specialsTitle").trim().isEmpty()) return Json.fail("The special needs a title");
        if (adding) special = o("salon_id", c.p("salon_id"), "date", c.store.today.toString(), "specials_file", "", "specials_image", "");
        String[][] fields = {{"module_id", "module_id"}, {"specials_title", "specialsTitle"}, {"specials_description", "specialsDescription"},
                {"specialsVideoURL", "specialsVideoURL"}, {"specialsStatus", "specialsStatus"}, {"dateSpecific", "dateSpecific"},
                {"pushToUsers", "pushToUsers"}};
        for (String[] field : fields) {
            if (!c.p(field[1]).isEmpty()) special.put(field[0], c.p(field[1]));
        }
        for (String edge : new String[]{"start", "end"}) {
            String value = c.p("specials" + Character.toUpperCase(edge.charAt(0)) + edge.substring(1) + "Date");
            if (!value.isEmpty()) special.put(edge + "_date", Json.parseDate(value) == null ? value : Json.parseDate(value).toString());
        }
        String image = c.saveUpload("specialsImage");
        if (!image.isEmpty()) special.put("specials_image", image);
        if (adding) c.store.insert("specials", "specials_id", special);
        if ("on".equalsIgnoreCase(s(special, "pushToUsers"))) c.store.table("pushes").add(o("salon_id", c.p("salon_id"), "message", s(special, "specials_title")));
        return Json.ok(adding ? "Special added" : "Special updated");
    }

    Object deleteSpecial(Call c) {
        Map<String, Object> special = c.store.find("specials", "specials_id", c.p("specialsId"));
        if (special == null || !s(special, "salon_id").equals(c.p("salon_id"))) return Json.fail("Special not found");
        c.store.table("specials").remove(special);
        return Json.ok("Special deleted");
    }

    Object reviews(Call c) {
        List<Map<String, Object>> rows = new ArrayList<>(c.store.where("reviews", "salon_id", c.var("salon")));
        rows.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
        int offset = StaffRoutes.parse(c.var("offset")), limit = StaffRoutes.parse(c.var("limit"));
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < rows.size() && i < offset + limit; i++) {
            Map<String, Object> out = Json.pick(rows.get(i), "review_id", "title", "rating", "name", "reviewStatus", "description");
            out.put("date", s(rows.get(i), "date"));
            page.add(out);
        }
        Map<String, Object> reply = page.isEmpty() ? Json.fail("No more reviews") : Json.ok("");
        reply.put("reviewsList", page);
        return reply;
    }

    /** action "Update" approves the review (reviewStatus "1"), "Delete" removes it. */
    Object updateReview(Call c) {
        Map<String, Object> review = c.store.find("reviews", "review_id", c.p("review_id"));
        if (review == null || !s(review, "salon_id").equals(c.p("salon_id"))) return Json.fail("Review not found");
        if ("Delete".equalsIgnoreCase(c.p("action"))) {
            c.store.table("reviews").remove(review);
            return Json.ok("Review deleted");
        }
        if (!"Update".equalsIgnoreCase(c.p("action"))) return Json.fail("Unknown action");
        review.put("reviewStatus", "1");
        return Json.ok("Review approved");
    }

    Object alerts(Call c) {
        List<Map<String, Object>> rows = new ArrayList<>(c.store.where("alerts", "salon_id", c.p("salon_id")));
        rows.sort((a, b) -> (s(b, "date") + AppointmentRoutes.time24(s(b, "time"))).compareTo(s(a, "date") + AppointmentRoutes.time24(s(a, "time"))));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            list.add(o("message", s(row, "message"), "type", s(row, "type"), "sentOn", s(row, "date") + " " + s(row, "time")));
        }
        Map<String, Object> reply = list.isEmpty() ? Json.fail("No alerts sent yet") : Json.ok("");
        reply.put("alerts", list);
        return reply;
    }

    /** Path ends in Customer or Staff; the alert is kept in the history. */
    Object sendAlert(Call c) {
        if (c.store.find("salons", "salon_id", c.p("salon_id")) == null) return Json.fail("Unknown salon");
        if (c.p("toSendMessage").trim().isEmpty()) return Json.fail("Write a message first");
        String type = "Staff".equals(c.var("to")) ? "Staff Alert" : "Customer".equals(c.var("to")) ? "Customer Alert" : null;
        if (type == null) return Json.fail("Unknown receivers");
        c.store.insert("alerts", "alert_id", o("salon_id", c.p("salon_id"), "module_id", c.p("module_id"), "message", c.p("toSendMessage"),
                "type", type, "date", c.store.today.toString(), "time", LocalTime.now().format(DateTimeFormatter.ofPattern("hh:mm a", Json.US))));
        return Json.ok("Alert sent");
    }
}
