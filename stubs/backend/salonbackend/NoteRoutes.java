// Stand-in for the salon backend: a staff member's notes, personal and about clients.
package salonbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static salonbackend.Json.o;
import static salonbackend.Store.s;

/** Notes are rows of the "notes" table, listed per salon and staff, newest first. */
public class NoteRoutes {

    static final String[] NOTE_FIELDS = {"note_id", "location", "note_name", "date", "note", "image", "thumbImage", "slc_id",
            "client_id", "client_name", "latitude", "longitude"};

    void register(Server server) {
        server.route("wsprovider/list_staff_note/{salon}/{staff}", this::list);
        server.route("wsprovider/add_staff_note/{salon}/{staff}", this::add);
        server.route("wsprovider/update_staff_note/{note}", this::update);
        server.route("wsprovider/staff_note_delete/{note}", this::delete);
    }

    Object list(Call c) {
        List<Map<String, Object>> rows = new ArrayList<>(c.store.where("notes", "salon_id", c.var("salon"), "staff_id", c.var("staff")));
        rows.sort((a, b) -> (s(b, "date") + s(b, "note_id")).compareTo(s(a, "date") + s(a, "note_id")));
        return o("Note", Json.pickAll(rows, NOTE_FIELDS));
    }

    Object add(Call c) {
        if (c.store.find("staff", "staff_id", c.var("staff")) == null) return o("Note", Json.fail("Unknown staff member"));
        if (title(c).trim().isEmpty()) return o("Note", Json.fail("The note needs a title"));
        Map<String, Object> note = o("salon_id", c.var("salon"), "staff_id", c.var("staff"), "date", c.store.today.toString());
        fill(c, note);
        c.store.insert("notes", "note_id", note);
        Map<String, Object> reply = Json.ok("Note added");
        reply.put("note_id", s(note, "note_id"));
        return o("Note", reply);
    }

    Object update(Call c) {
        Map<String, Object> note = c.store.find("notes", "note_id", c.var("note"));
        if (note == null) return o("Note", Json.fail("Note not found"));
        fill(c, note);
        return o("Note", Json.ok("Note updated"));
    }

    Object delete(Call c) {
        if (!c.store.delete("notes", "note_id", c.var("note"))) return o("status", "false", "message", "Note not found");
        return o("status", "true", "message", "Note deleted");
    }

    private static String title(Call c) {
        return c.p("note_name", "noteName", "name", "title");
    }

    /** Sets the fields the call carries (the app leaves out empty ones), the client and an uploaded image. */
    private static void fill(Call c, Map<String, Object> note) {
        put(note, "note_name", title(c));
        put(note, "note", c.p("note", "description", "desc", "note_desc"));
        put(note, "location", c.p("location"));
        put(note, "latitude", c.p("latitude"));
        put(note, "longitude", c.p("longitude"));
        put(note, "date", c.p("date"));
        String clientId = c.p("client_id", "clientId");
        Map<String, Object> client = clientId.isEmpty() ? c.store.find("clients", "slc_id", c.p("slc_id", "slcId")) : c.store.find("clients", "client_id", clientId);
        if (client != null) {
            note.put("client_id", s(client, "client_id"));
            note.put("slc_id", s(client, "slc_id"));
            note.put("client_name", s(client, "name"));
        }
        for (String key : NOTE_FIELDS) note.putIfAbsent(key, "");
        String image = c.saveUpload("image");
        if (image.isEmpty()) image = c.saveAnyUpload();
        if (!image.isEmpty()) {
            note.put("image", image);
            note.put("thumbImage", image);
        }
    }

    private static void put(Map<String, Object> note, String key, String value) {
        if (!value.isEmpty()) note.put(key, value);
    }
}
