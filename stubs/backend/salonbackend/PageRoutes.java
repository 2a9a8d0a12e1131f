// Stand-in for the salon backend: web pages, seed files and uploads fetched directly.
package salonbackend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static salonbackend.Store.s;

/** Serves stubs/backend/files/* at files/..., uploads at the URL their reply gave, and a few pages. */
public class PageRoutes {

    void register(Server server) {
        server.route("", this::home);
        server.route("help/stylisthelp.html", c -> page("Stylist help", "<p>Log in with the e-mail, password and salon code your salon gave you.</p>"
                + "<p>Forgot your password? Use <b>Forgot password</b> on the log-in screen.</p>"));
        server.route("profile/{staff}", this::profile);
        server.route("files/{name}", this::file);
        server.route("uploads/{name}", this::upload);
    }

    Object home(Call c) {
        if (Server.split(c.path).length > 0) return null;
        return page("Salon Cloud Plus", "<p>The salon staff service.</p><p><a href=\"help/stylisthelp.html\">Stylist help</a></p>");
    }

    Object profile(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.var("staff"));
        if (staff == null) return new Server.Reply(404, "text/html; charset=utf-8", page("Not found", "<p>No such profile.</p>").getBytes(StandardCharsets.UTF_8));
        Map<String, Object> salon = c.store.find("salons", "salon_id", s(staff, "salon_id"));
        return page(s(staff, "name"), "<img src=\"" + s(staff, "image") + "\" alt=\"\"><p>" + s(staff, "designation") + " at "
                + s(salon, "salon_name") + "</p><p>" + s(staff, "description") + "</p>");
    }

    Object file(Call c) throws IOException {
        File file = new File(new File(c.server.home(), "files"), c.var("name"));
        if (!file.isFile() || c.var("name").contains("..")) return null;
        return new Server.Reply(200, type(file.getName()), Files.readAllBytes(file.toPath()));
    }

    Object upload(Call c) {
        byte[] bytes = c.server.uploads.get(c.var("name"));
        return bytes == null ? null : new Server.Reply(200, type(c.var("name")), bytes);
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }
}
