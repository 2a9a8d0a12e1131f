/*
 * Sends Request objects over HttpURLConnection. execute hands each request to a cached thread
 * pool, runs processRequest there, and posts either the reply or the exception to the main
 * looper's Handler. processRequest resolves the address through Request.getUrl, so the
 * salon.server redirect applies. It sets the headers, writes a body chosen by the method type, and
 * rejects statuses of 400 and above. It then returns the body as text or streams it into the
 * download file, and disconnects in every case.
 */
package com.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a {@link Request} over HTTP. execute works on a background thread and answers on the main
 * thread; processRequest is the synchronous form for code that already runs in the background.
 */
public class RequestTask {

    /**
     * Milliseconds, so 30 seconds, used for both the connect timeout and the read timeout.
     */
    static final int TIMEOUT = 30000;
    /**
     * A cached pool gives each call an idle or new thread, so requests run in parallel and their
     * replies can arrive in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Callbacks run only once the main looper processes this Handler's posted runnables.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(final Request request, final OnResponse onResponse) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exactly one of response or error is posted for each execute call.
                    final String response = processRequest(request);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse.response(response);
                        }
                    });
                } catch (final Exception e) {
                    // Any Exception from processRequest lands here. This includes the IOException
                    // thrown for HTTP errors, failed connections and runtime exceptions.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse.error(e);
                        }
                    });
                }
            }
        });
    }

    public static String toJson(Request request) {
        // Gson serialises the request's fields. Files are held as path strings, so no file
        // contents appear in the output.
        return new Gson().toJson(request);
    }

    /**
     * Returns the reply's body, or for a download the path of the saved file. A reply status of
     * 400 or more throws an IOException.
     */
    public static String processRequest(Request request) throws IOException {
        // getUrl applies Request.serverUrl, so the redirect is decided here. It is computed again
        // for the error message below.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // Headers have to be set before write opens the output stream, because request properties
        // cannot be changed once the connection is made.
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try {
            // GET and DOWNLOAD_FILE both reach the default case and send a plain GET with no body.
            switch (request.methodType) {
                case POST_RAW:
                    write(connection, "application/x-www-form-urlencoded", formBody(request.params).getBytes("UTF-8"));
                    break;
                case POST:
                    write(connection, "application/json", request.body.getBytes("UTF-8"));
                    break;
                case POST_UPLOAD_FILE:
                    // A random boundary makes a clash with field text or file bytes unlikely.
                    String boundary = "----" + UUID.randomUUID();
                    write(connection, "multipart/form-data; boundary=" + boundary, multipartBody(request, boundary));
                    break;
                default:
                    connection.setRequestMethod("GET");
            }
            // Reading the status sends a GET request that has not been sent yet.
            int code = connection.getResponseCode();
            // For 4xx and 5xx replies, the error body is never read. execute passes this exception
            // to onResponse.error.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + request.getUrl());
            }
            if (request.methodType == MethodType.DOWNLOAD_FILE) {
                File file = new File(request.filePath);
                // filePath comes from getAbsolutePath, so it has a parent unless it names a root.
                // mkdirs also does nothing harmful if the folder exists.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
                return file.getAbsolutePath();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, out);
            }
            // The body is decoded as UTF-8 whatever charset the reply declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every throw, including the HTTP error case.
            connection.disconnect();
        }
    }

    private static void write(HttpURLConnection connection, String contentType, byte[] body) throws IOException {
        // The method and doOutput must be set before getOutputStream. Closing the stream at the
        // end of the try finishes the body before the status is read.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }

    /**
     * Builds key=value pairs joined by '&', with both sides URL-encoded. For example, {name: "a
     * b"} gives "name=a+b". A null map gives an empty body, and a null value is sent as "null".
     * Pair order follows the map's iteration.
     */
    private static String formBody(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        }
        return body.toString();
    }

    /**
     * Lays out the text parts from the JSON body first, then the file parts in insertion order,
     * and finally the closing delimiter. The whole body, file bytes included, is built in memory
     * before write sends it.
     */
    private static byte[] multipartBody(Request request, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (request.body != null) {
            try {
                JSONObject fields = new JSONObject(request.body);
                Iterator<String> keys = fields.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each text part has the form "--boundary", a Content-Disposition line naming
                    // the key, a blank line, the value and CRLF.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                            + fields.optString(key) + "\r\n").getBytes("UTF-8"));
                }
            } catch (org.json.JSONException e) {
                // The JSON error is wrapped so that callers see only IOException.
                throw new IOException(e);
            }
        }
        // Both upload factories create this map, so it is non-null for POST_UPLOAD_FILE.
        for (Map.Entry<String, String> part : request.files.entrySet()) {
            File file = new File(part.getValue());
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
            // The CRLF after the file bytes ends that part before the next delimiter.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // A trailing "--" after the boundary marks the end of the multipart body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KiB chunks until read returns -1. It leaves closing to the caller's
        // try-with-resources.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
