// Stand-in for the salon backend: a staff member's clients, messages to clients, product
// recommendations ("prescriptions") and the product catalogue.
package salonbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static salonbackend.Json.o;
import static salonbackend.Store.s;

/** Clients belong to a salon and list the staff who serve them ("staff_ids"). */
public class ClientRoutes {

    void register(Server server) {
        server.route("wssaloninfo/clients_based_on_staff/{salon}/{staff}", this::clients);
        server.route("wssaloninfo/send_staff_message_to_client/{salon}/{how?}", this::message);
        server.route("wsappointments/prescriptions_of_client/{salon}/{client}", this::prescriptions);
        server.route("wsprovider/prescription/{salon}/{staff}/{client}", this::prescribe);
        server.route("wsprovider/staff_products", this::products);
    }

    /** The staff member's clients; "email" tells only whether one is on file ("Yes"/"No"). */
    Object clients(Call c) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> client : c.store.where("clients", "salon_id", c.var("salon"))) {
            if (Store.list(client, "staff_ids").contains(c.var("staff"))) {
                Map<String, Object> row = Json.pick(client, "client_id", "slc_id", "name", "phone", "zipcode");
                row.put("email", s(client, "email").isEmpty() ? "No" : "Yes");
                list.add(row);
            }
        }
        return o("msg", !list.isEmpty(), "status", !list.isEmpty(), "message", list.isEmpty() ? "No clients found" : "", "clients", list);
    }

    /** Body {"messages":[{"slc_id","staff_id"}], "message"}: one stored message per client with e-mail. */
    Object message(Call c) {
        String text = c.p("message");
        JsonElement to = c.json != null && c.json.isJsonObject() ? c.json.getAsJsonObject().get("messages") : null;
        if (text.trim().isEmpty() || to == null || !to.isJsonArray() || ((JsonArray) to).size() == 0) {
            return o("msg", false, "message", "Pick clients and write a message");
        }
        int sent = 0;
        for (JsonElement item : (JsonArray) to) {
            String slc = item.getAsJsonObject().has("slc_id") ? item.getAsJsonObject().get("slc_id").getAsString() : "";
            String staff = item.getAsJsonObject().has("staff_id") ? item.getAsJsonObject().get("staff_id").getAsString() : "";
            Map<String, Object> client = c.store.find("clients", "slc_id", slc);
            if (client == null || s(client, "email").isEmpty() || !s(client, "salon_id").equals(c.var("salon"))) continue;
            c.store.table("client_messages").add(o("salon_id", c.var("salon"), "slc_id", slc, "staff_id", staff,
                    "email", s(client, "email"), "message", text, "date", c.store.today.toString()));
            sent++;
        }
        if (sent == 0) return o("msg", false, "message", "None of these clients has an e-mail address");
        return o("msg", true, "status", "true", "message", "Message sent to " + sent + (sent == 1 ? " client" : " clients"));
    }

    Object prescriptions(Call c) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : c.store.where("prescriptions", "salon_id", c.var("salon"), "client_id", c.var("client"))) {
            Map<String, Object> out = Json.pick(row, "id", "client_id", "guest", "stylist", "note", "product_rec1", "product_rec2",
                    "product_rec3", "product_rec4", "status", "read", "email_status", "open_date");
            out.put("slc_id", s(c.store.find("clients", "client_id", s(row, "client_id")), "slc_id"));
            out.put("created", s(row, "date") + " 10:00:00");
            list.add(out);
        }
        return o("status", !list.isEmpty(), "message", list.isEmpty() ? "No recommendations yet" : "", "prescriptions", list);
    }

    Object prescribe(Call c) {
        Map<String, Object> client = c.store.find("clients", "client_id", c.var("client"));
        if (client == null || c.store.find("staff", "staff_id", c.var("staff")) == null) {
            return o("status", "false", "msg", "Unknown client or staff member");
        }
        if (s(client, "email").isEmpty()) return o("status", "false", "msg", "This client has no e-mail address");
        c.store.insert("prescriptions", "id", o("salon_id", c.var("salon"), "staff_id", c.var("staff"), "client_id", c.var("client"),
                "guest", c.p("guest"), "stylist", c.p("stylist"), "note", c.p("note"), "product_rec1", c.p("product_rec1"),
                "product_rec2", c.p("product_rec2"), "product_rec3", c.p("product_rec3"), "product_rec4", c.p("product_rec4"),
                "status", "1", "read", "0", "email_status", "Open", "open_date", "", "date", LocalDate.now().toString()));
        return o("status", "true", "msg", "Recommendation sent to " + s(client, "email"));
    }

    Object products(Call c) {
        List<Map<String, Object>> rows = c.store.where("products", "salon_id", c.p("salon_id"));
        return o("status", !rows.isEmpty(), "message", rows.isEmpty() ? "No products found" : "",
                "products", Json.pickAll(rows, "product_name", "price", "description", "image"));
    }
}
