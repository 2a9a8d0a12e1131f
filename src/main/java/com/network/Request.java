package com.network;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One backend call: its URL, its {@link MethodType}, and what it sends. Built only through the
 * static factories and sent by {@link RequestTask}. Files are kept as paths so that Gson can log
 * the request.
 */
public class Request {

    /**
     * System property that points the app at another server (for example the backend stand-in at
     * http://localhost:8480/). When it is set, every backend URL keeps its path and query and
     * goes to this address instead; unset, the code's own URLs stand.
     */
    public static final String SERVER_PROPERTY = "salon.server";

    String url;
    MethodType methodType;
    HashMap<String, String> params;
    HashMap<String, String> headers;
    String body;
    /**
     * The multipart file parts, part name to file path.
     */
    LinkedHashMap<String, String> files;
    /**
     * Where a download is saved.
     */
    String filePath;

    private Request(String url, MethodType methodType) {
        this.url = url;
        this.methodType = methodType;
    }

    public static Request getRequest(String url) {
        return new Request(url, MethodType.GET);
    }

    /**
     * Posts the map as form fields.
     */
    public static Request postRawRequest(String url, HashMap<String, String> params) {
        Request request = new Request(url, MethodType.POST_RAW);
        request.params = params;
        return request;
    }

    /**
     * Posts the JSON object as the request body.
     */
    public static Request postRequest(String url, JSONObject json) {
        Request request = new Request(url, MethodType.POST);
        request.body = json.toString();
        return request;
    }

    /**
     * A multipart post: the file under fileKey and each key of fields as a text part.
     */
    public static Request postFileUpload(String url, String fileKey, File file, JSONObject fields) {
        Request request = new Request(url, MethodType.POST_UPLOAD_FILE);
        request.files = new LinkedHashMap<>();
        request.files.put(fileKey, file.getAbsolutePath());
        request.body = fields == null ? null : fields.toString();
        return request;
    }

    /**
     * A multipart post of text fields and any number of files; null files are left out.
     */
    public static Request postFilesUpload(String url, Map<String, String> fields, Map<String, File> files) {
        Request request = new Request(url, MethodType.POST_UPLOAD_FILE);
        request.files = new LinkedHashMap<>();
        for (Map.Entry<String, File> file : files.entrySet()) {
            if (file.getValue() != null) {
                request.files.put(file.getKey(), file.getValue().getAbsolutePath());
            }
        }
        request.body = new JSONObject(fields).toString();
        return request;
    }

    /**
     * Saves the reply's bytes to target; the response is then the file's path.
     */
    public static Request downloadFileRequest(String url, File target) {
        Request request = new Request(url, MethodType.DOWNLOAD_FILE);
        request.filePath = target.getAbsolutePath();
        return request;
    }

    public void setHeader(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public String getUrl() {
        return serverUrl(url);
    }

    /**
     * The address a backend URL is sent to, after the {@link #SERVER_PROPERTY} setting;
     * only http(s) addresses are redirected, file: and content: ones come back unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0 || !url.startsWith("http")) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "" : url.substring(path + 1);
        return (server.endsWith("/") ? server : server + "/") + rest;
    }
}
