package salonbackend;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cybetor.models.LoginResponse;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.fenvarix.ServerMethod;
import com.network.Request;

import org.junit.rules.ExternalResource;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * JUnit rule: each test gets the backend stand-in (stubs/backend) freshly seeded on a free port,
 * with the salon.server setting pointing the app at it; afterwards both are undone.
 * <pre>
 * {@literal @}Rule public TestBackend backend = new TestBackend();
 * backend.logIn(context, "anna{@literal @}bella.test", "anna123", "BELLA");
 * backend.await(() -> result.get() != null);
 * backend.server().lastRequest("add_staff_note").param("note_name");
 * backend.server().store().where("notes", "staff_id", "13");
 * </pre>
 */
public class TestBackend extends ExternalResource {

    private Server server;

    @Override
    protected void before() throws Throwable {
        server = new Server(0).start();
        System.setProperty(Request.SERVER_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(Request.SERVER_PROPERTY);
    }

    public Server server() {
        return server;
    }

    /** The stored rows of a table matching the field/value pairs. */
    public java.util.List<Map<String, Object>> rows(String table, String... keyValues) {
        return server.store().where(table, keyValues);
    }

    /** Idles the main looper (where replies arrive) until done holds, for at most about 10 s. */
    public void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Logs in through the app's own log-in call and keeps the session the way StaffLogin does
     * (the user, salon and addresses, and the report address preferences), for tests that start
     * past the log-in screen.
     */
    public LoginResponse logIn(Context context, String email, String password, String salonCode) {
        String reply = ServerMethod.postLogin(context, Globals.STAFF_LOGIN, email, password, salonCode);
        LoginResponse login = ParseManager.parseLoginResponse(reply);
        if (!login.isSuccess()) throw new AssertionError("log-in refused: " + reply);
        Globals.savePreferences(context, "salon_id", login.salonId);
        Globals.savePreferences(context, "staff_id", login.staffId);
        Globals.savePreferences(context, "new_reports_url", login.newReportsUrl);
        Globals.savePreferences(context, "server_url", login.serverUrl);
        login.isLogin = true;
        UserManager.setLoginResponse(login, true);
        return login;
    }
}
