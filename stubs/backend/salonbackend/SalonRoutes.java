// Stand-in for the salon backend: salon modules, documents, training videos, notifications,
// events and social media uploads.
package salonbackend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static salonbackend.Json.o;
import static salonbackend.Store.s;

/** Salon information per salon id; documents and videos point at files the stand-in serves. */
public class SalonRoutes {

    void register(Server server) {
        server.route("wssaloninfo/get_salon_modules/{salon}", this::modules);
        server.route("wsprovider/salon_documents/{salon}", this::documents);
        server.route("wsprovider/staff_videos", this::videos);
        server.route("wsprovider/staff_video", this::videos);
        server.route("wsprovider/wsstaff2_notifications/{salon?}", this::notifications);
        server.route("wsprovider/wsupdate_notificaions_to_read", this::markRead);
        server.route("wsprovider/staff_events_list/{module?}", this::events);
        server.route("wsowner/staff2_events_add/{salon}/{module?}", this::addEvent);
        server.route("wsowner/staff2_events_edit/{salon}/{module}/{event?}", this::editEvent);
        server.route("wssocial_media_upload/upload_social_media", this::socialMedia);
    }

    Object modules(Call c) {
        List<Map<String, Object>> rows = c.store.where("modules", "salon_id", c.var("salon"));
        return o("msg", !rows.isEmpty(), "message", rows.isEmpty() ? "No modules" : "", "modules", Json.pickAll(rows, "module_name", "module_id", "module_type"));
    }

    /** A top-level array of the salon's documents, in their order. */
    Object documents(Call c) {
        List<Map<String, Object>> rows = new ArrayList<>(c.store.where("documents", "salon_id", c.var("salon")));
        rows.sort((a, b) -> Double.compare(Store.d(a, "document_order"), Store.d(b, "document_order")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> doc = Json.pick(row, "id", "salon_id", "module_id", "title", "file", "description", "document_order");
            doc.put("created", s(row, "date"));
            list.add(doc);
        }
        return list;
    }

    Object videos(Call c) {
        if (c.store.find("salons", "salon_id", c.p("salon_id")) == null) return Json.fail("Unknown salon");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : c.store.where("videos", "salon_id", c.p("salon_id"))) {
            Map<String, Object> video = Json.pick(row, "video_id", "title", "description", "url", "thumbnail", "source");
            video.put("is_active", (long) Store.d(row, "is_active"));
            video.put("inserted_on", s(row, "date") + " 09:00:00");
            list.add(video);
        }
        Map<String, Object> reply = Json.ok(list.isEmpty() ? "No videos yet" : "");
        reply.put("videos", list);
        return reply;
    }

    /** The salon's notifications, newest first; "read" is "1" once marked read. */
    Object notifications(Call c) {
        String salon = c.p("salon_id").isEmpty() ? c.var("salon") : c.p("salon_id");
        List<Map<String, Object>> rows = new ArrayList<>(c.store.where("notifications", "salon_id", salon));
        rows.sort((a, b) -> (s(b, "date") + s(b, "time")).compareTo(s(a, "date") + s(a, "time")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> out = Json.pick(row, "salon_id", "read", "message", "message_id");
            out.put("sent_on", Json.date(LocalDate.parse(s(row, "date")), "MMM dd, yyyy") + " " + s(row, "time"));
            list.add(out);
        }
        Map<String, Object> reply = Json.ok("");
        reply.put("notifications", list);
        return reply;
    }

    Object markRead(Call c) {
        for (Map<String, Object> row : c.store.where("notifications", "message_id", c.p("message_id"))) {
            if (c.p("salon_id").isEmpty() || s(row, "salon_id").equals(c.p("salon_id"))) {
                row.put("read", "1");
                return Json.ok("Marked as read");
            }
        }
        return Json.fail("Notification not found");
    }

    /** A top-level array of the salon's events (the salon in the body, else the events module's). */
    Object events(Call c) {
        String salon = c.p("salon_id");
        if (salon.isEmpty()) salon = s(c.store.find("modules", "module_id", c.var("module")), "salon_id");
        List<Map<String, Object>> rows = new ArrayList<>(c.store.where("events", "salon_id", salon));
        rows.sort((a, b) -> s(a, "date").compareTo(s(b, "date")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> event = Json.pick(row, "event_id", "event_name", "event_description", "event_time", "event_end_time", "event_status");
            event.put("event_st_time", s(row, "event_time"));
            event.put("event_date", Json.date(LocalDate.parse(s(row, "date")), "MM-dd-yyyy"));
            event.put("push_status", "on".equalsIgnoreCase(s(row, "push_status")) || "true".equals(s(row, "push_status")));
            list.add(event);
        }
        return list;
    }

    Object addEvent(Call c) {
        if (c.store.find("salons", "salon_id", c.var("salon")) == null) return Json.fail("Unknown salon");
        Map<String, Object> event = o("salon_id", c.var("salon"), "event_status", "Active", "push_status", "off");
        String problem = fillEvent(c, event);
        if (problem != null) return Json.fail(problem);
        c.store.insert("events", "event_id", event);
        sendPush(c, event);
        return Json.ok("Event added");
    }

    /** The event id is the last path segment (the module id before it may be empty). */
    Object editEvent(Call c) {
        String id = c.var("event").isEmpty() ? c.var("module") : c.var("event");
        Map<String, Object> event = c.store.find("events", "event_id", id);
        if (event == null || !s(event, "salon_id").equals(c.var("salon"))) return Json.fail("Event not found");
        String problem = fillEvent(c, event);
        if (problem != null) return Json.fail(problem);
        sendPush(c, event);
        return Json.ok("Event updated");
    }

    private static String fillEvent(Call c, Map<String, Object> event) {
        String[][] fields = {{"event_name", "events_name"}, {"event_description", "events_description"}, {"event_time", "event_time"},
                {"event_end_time", "event_end_time"}, {"event_status", "events_status"}, {"push_status", "push_status"}};
        for (String[] field : fields) {
            if (!c.p(field[1]).isEmpty()) event.put(field[0], c.p(field[1]));
        }
        if (!c.p("events_date").isEmpty()) {
            LocalDate date = Json.parseDate(c.p("events_date"));
            if (date == null) return "Unreadable event date";
            event.put("date", date.toString());
        }
        if (s(event, "event_name").isEmpty() || s(event, "date").isEmpty()) return "Event name and date are required";
        return null;
    }

    private static void sendPush(Call c, Map<String, Object> event) {
        if ("on".equalsIgnoreCase(s(event, "push_status"))) {
            c.store.table("pushes").add(o("salon_id", s(event, "salon_id"), "message", s(event, "event_name")));
        }
    }

    Object socialMedia(Call c) {
        if (c.store.find("staff", "staff_id", c.p("staff_id")) == null) return Json.fail("Unknown staff member");
        String url = c.saveUpload("media");
        if (url.isEmpty()) url = c.saveAnyUpload();
        if (url.isEmpty()) return Json.fail("Pick a photo or video first");
        c.store.insert("social_posts", "post_id", o("salon_id", c.p("salon_id"), "staff_id", c.p("staff_id"), "module_id", c.p("module_id"),
                "description", c.p("description"), "url", url, "mimeType", c.p("mimeType"), "is_image_video", c.p("is_image_video")));
        return Json.ok("Uploaded, the salon will review your post");
    }
}
