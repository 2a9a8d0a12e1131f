/*
 * Tests the network layer against a real local HTTP server that records each request it gets and
 * always answers {"status":true}. Each test starts with a fresh server on a free port and ends
 * with it stopped and the server setting cleared. The tests check that form, JSON and multipart
 * bodies reach the server in their formats, and that the server setting sends requests to another
 * host while leaving file URLs alone. They also check that execute delivers replies on the main
 * thread and connection failures to error, and that a log-in reply turns into its user, salon and
 * flags.
 */
package com.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cybetor.models.LoginResponse;
import com.cybetor.models.Salon;
import com.cybetor.ui.managers.ParseManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

    HttpServer server;
    /**
     * Holds the last request as three lines: "METHOD URI", the Content-Type header, then the body.
     * Each request overwrites it. It is atomic because the handler runs on the server's thread
     * while the test reads it.
     */
    final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so tests never clash; base() reads back the
        // port actually bound.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole body before replying, so the recorded body is complete even when it
            // spans several 4096-byte reads.
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            received.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8"));
            byte[] reply = "{\"status\":true}".getBytes("UTF-8");
            // The known reply length is sent as Content-Length, and closing the response stream in
            // the try block ends the exchange.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        // Clears the redirect that one test sets, so later tests in the same JVM reach their URLs
        // directly.
        System.clearProperty(Request.SERVER_PROPERTY);
    }

    String base() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void bodiesReachTheServerInTheirFormat() throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("salon_id", "7");
        // processRequest runs synchronously and returns the reply body, so received is already set
        // when the next line reads it.
        assertEquals("{\"status\":true}", RequestTask.processRequest(Request.postRawRequest(base() + "wsprovider/x", form)));
        assertEquals("POST /wsprovider/x\napplication/x-www-form-urlencoded\nsalon_id=7", received.get());

        RequestTask.processRequest(Request.postRequest(base() + "raw", new JSONObject().put("message", "hi")));
        assertEquals("POST /raw\napplication/json\n{\"message\":\"hi\"}", received.get());

        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("JPEGDATA".getBytes("UTF-8"));
        }
        RequestTask.processRequest(Request.postFileUpload(base() + "up", "image", file, new JSONObject().put("note_name", "Colour")));
        String upload = received.get();
        // The boundary varies per request, so only the prefix of the header is compared.
        assertTrue(upload, upload.startsWith("POST /up\nmultipart/form-data; boundary="));
        assertTrue(upload, upload.contains("name=\"note_name\"\r\n\r\nColour\r\n"));
        assertTrue(upload, upload.contains("name=\"image\"; filename=\"" + file.getName() + "\""));
        assertTrue(upload, upload.contains("JPEGDATA"));
    }

    @Test
    public void theServerSettingRedirectsKeepingPathAndQuery() throws Exception {
        // From here on, requests meant for any host should reach the local server.
        System.setProperty(Request.SERVER_PROPERTY, base());
        RequestTask.processRequest(Request.getRequest("https://main-api.example/wsprovider/forgotpassword/a@b.c?x=1"));
        // Only the request line is compared; it shows the path and query, including the "@",
        // surviving the change of host.
        assertEquals("GET /wsprovider/forgotpassword/a@b.c?x=1", received.get().split("\n")[0]);
        assertEquals("file:///data/chat/photo.jpg", Request.serverUrl("file:///data/chat/photo.jpg"));
    }

    @Test
    public void executeAnswersOnTheMainThreadAndAFailedConnectionReachesError() throws Exception {
        final AtomicReference<String> response = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        OnResponse callback = new OnResponse() {
            @Override
            public void response(String result) {
                // Runs during the looper idle below; a failure here throws out of idle() and fails
                // the test.
                assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
                response.set(result);
            }

            @Override
            public void error(Throwable throwable) {
                error.set(throwable);
            }
        };
        RequestTask.execute(Request.getRequest(base() + "ok"), callback);
        int closedPort;
        // Binding to port 0 and then closing the socket yields a port with nothing listening, so
        // that request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RequestTask.execute(Request.getRequest("http://localhost:" + closedPort + "/none"), callback);
        // Polls for up to 200 × 20 ms, about 4 s, and stops once both callbacks have fired. Idling
        // the main looper is what lets Robolectric run the callbacks posted to it.
        for (int i = 0; i < 200 && (response.get() == null || error.get() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"status\":true}", response.get());
        // The message shows the actual error if it is not a ConnectException.
        assertTrue(String.valueOf(error.get()), error.get() instanceof java.net.ConnectException);
    }

    @Test
    public void aLoginReplyParsesWithItsFlags() {
        // Called before parsing; the test relies on this setup step.
        ParseManager.initialize();
        // The flag values arrive as strings ("true", "Yes", "yes", "owner", "Millennium",
        // "Commission"), which the assertions below expect to be read as true.
        LoginResponse login = ParseManager.parseLoginResponse("{\"status\":\"true\",\"msg\":\"\",\"staff_id\":\"11\","
                + "\"salon_id\":\"492\",\"owner_employee\":\"owner\",\"integration_type\":\"Millennium\","
                + "\"team_commission\":\"Commission\",\"show_reports\":\"yes\",\"can_staff_award_badge\":\"Yes\","
                + "\"workingTimings\":[{\"day\":\"Monday\",\"day_number\":\"1\",\"start_time\":\"9:00 AM\",\"end_time\":\"5:00 PM\",\"timing_id\":\"3\"}]}");
        assertTrue(login.isSuccess());
        assertTrue(login.getCanStaffAwardBadge());
        assertNotNull(login.toUser());
        assertTrue(login.toUser().isOwner());
        assertEquals("5:00 PM", login.workTimings.get(0).endHour);
        Salon salon = login.toSalon();
        assertTrue(salon.isMillennium());
        assertTrue(salon.isCommissionBased());
        assertTrue(salon.showReports());
    }
}
