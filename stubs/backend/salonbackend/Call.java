// Stand-in for the salon backend: one received call with its fields parsed from the query and
// from a form, JSON or multipart body.
package salonbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The request a route answers: its method and path, the path's variables, every field (query,
 * form, top-level JSON scalars, multipart text parts) in {@link #params}, multipart files in
 * {@link #files}, a JSON body in {@link #json}, and the store to work on.
 */
public final class Call {

    /** A multipart file part. */
    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final Server server;
    public final String method;
    public final String path;
    public final Map<String, String> vars = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public JsonElement json;
    public Store store;

    Call(Server server, String method, String path, String query, String contentType, byte[] body) {
        this.server = server;
        this.method = method;
        this.path = path;
        readForm(query);
        String type = contentType == null ? "" : contentType.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            readMultipart(contentType, body);
        } else if (type.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("[")) {
            readJson(text);
        } else {
            readForm(text);
        }
    }

    /** The path variable named in the route pattern, "" when absent. */
    public String var(String name) {
        String value = vars.get(name);
        return value == null ? "" : value;
    }

    /** The first non-empty field among the keys (the app names some fields in several ways). */
    public String p(String... keys) {
        for (String key : keys) {
            String value = params.get(key);
            if (value != null && !value.isEmpty()) return value;
        }
        return "";
    }

    /** The stand-in's own address with the trailing slash. */
    public String base() {
        return server.url();
    }

    /** Keeps the uploaded part and returns the URL it is served at, or "" without that part. */
    public String saveUpload(String... parts) {
        for (String part : parts) {
            Upload upload = files.get(part);
            if (upload != null) {
                String name = store.nextUpload() + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                server.uploads.put(name, upload.bytes);
                return base() + "uploads/" + name;
            }
        }
        return "";
    }

    /** The first uploaded part, whatever its name, saved as by {@link #saveUpload}. */
    public String saveAnyUpload() {
        return files.isEmpty() ? "" : saveUpload(files.keySet().iterator().next());
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private void readForm(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            try {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    private void readJson(String text) {
        try {
            json = new JsonParser().parse(text);
        } catch (RuntimeException e) {
            readForm(text);
            return;
        }
        if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            for (Entry<String, JsonElement> entry : object.entrySet()) {
                if (entry.getValue().isJsonPrimitive()) params.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }

    private void readMultipart(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the bytes.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String marker = "--" + boundary;
        int pos = raw.indexOf(marker);
        while (pos >= 0) {
            int start = pos + marker.length();
            if (raw.startsWith("--", start)) break;
            int headersEnd = raw.indexOf("\r\n\r\n", start);
            int next = raw.indexOf("\r\n" + marker, headersEnd < 0 ? start : headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = raw.substring(start, headersEnd);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Upload(fileName.isEmpty() ? name : fileName, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        String find = key + "=\"";
        int at = headers.indexOf("; " + find);
        if (at < 0) return null;
        int start = at + 2 + find.length();
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }
}
