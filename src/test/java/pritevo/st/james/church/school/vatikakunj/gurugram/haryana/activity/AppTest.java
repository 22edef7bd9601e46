/*
 * Runs the app under Robolectric against one local PortalStub, reached by routing the app's
 * plain-http posts through the proxy properties. Helpers launch the launcher activity, submit the
 * login form and poll the main looper until background replies arrive; home() chains them to reach
 * HomeActivity.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.constants.PreferenceManager;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.helper.DBHelper;
import portal.PortalStub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * accounts.tsv must give this user, with password secret, the two students S1 and S2.
     */
    static final String USER = "9876543210";
    /**
     * Static, so one server and its tokens map serve every test.
     */
    static PortalStub portal;
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtPortal() throws Exception {
        // Port 0 takes any free port, which is read back below.
        if (portal == null) portal = new PortalStub(0, "src/test/resources/accounts.tsv");
        // HttpURLConnection routes http URLs through this proxy, so portal.example requests reach
        // the stub, which matches them by path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + portal.server.getAddress().getPort());
    }

    /**
     * Finds the launcher class by name from the manifest's launch intent and runs it through
     * setup.
     */
    Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Polls up to 100 times, 50 ms apart, about five seconds in all. Idling the looper runs the
     * callbacks that AsyncLoader posted. A timeout just returns, leaving the asserts to fail.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits until login finishes, meaning success, or a toast appears, meaning failure.
     */
    LoginActivity logIn(String password) throws Exception {
        LoginActivity login = (LoginActivity) launch();
        login.userIdEditText.setText(USER);
        login.passwordEditText.setText(password);
        login.loginButton.performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    /**
     * Each call consumes one started intent, and gives null when none is left.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * After login, the launcher finishes at once and forwards to home, which is built here from
     * that intent.
     */
    HomeActivity home() throws Exception {
        next(logIn("secret"));
        Activity login = launch();
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(HomeActivity.class, next(login)).setup().get();
    }

    String fcmLoginId() {
        return app.getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE).getString("loginid", null);
    }

    @Test
    public void loginStoresStudentsOpensDashboardAndSendsToken() throws Exception {
        // Cleared so the count below counts only this login's tokens.
        portal.tokens.clear();
        Intent dashboard = next(logIn("secret"));
        assertEquals(2, new DBHelper(app).getDetails().size());
        assertTrue(PreferenceManager.getBooleanForKey(app, "is_login"));
        assertEquals(USER, PreferenceManager.getLastLoginId(app));
        assertEquals("S1", fcmLoginId());
        assertEquals(WebViewActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("https://portal.example/mw/user/mwdashboard?LoginId=S1", dashboard.getStringExtra("URL"));
        assertEquals("dashboard", dashboard.getStringExtra("TITLE"));
        // Token posts arrive on a background thread, so the test waits for both.
        waitFor(() -> portal.tokens.size() == 2);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), portal.tokens.get("S1"));
        assertEquals(portal.tokens.get("S1"), portal.tokens.get("S2"));
    }

    @Test
    public void refusedOrEmptyLoginStaysOnLogin() throws Exception {
        LoginActivity login = logIn("wrong");
        assertEquals("Invalid user id or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", login.userIdEditText.getText().toString() + login.passwordEditText.getText());
        login.loginButton.performClick();
        assertEquals("Invalid username", login.userIdEditText.getError().toString());
        // getLatestDialog must be non-null, so a dialog was shown earlier; it must be closed now.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreachablePortalShowsNoInternetConnection() throws Exception {
        // Proxy port 1 normally has no listener, so the post fails with CONNECTION_ERROR.
        System.setProperty("http.proxyPort", "1");
        logIn("secret");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newUserOpensRequestAccess() throws Exception {
        LoginActivity login = (LoginActivity) launch();
        login.signupButton.performClick();
        Intent page = next(login);
        assertEquals(WebViewExternalActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://portal.example/mw/user/requestaccess?", page.getStringExtra("URL"));
    }

    @Test
    public void chosenStudentIsSavedAndSectionPageLoadsWithItsTitle() throws Exception {
        HomeActivity home = home();
        // Position 1 is the second student, S2; each field is followed by a comma and a space.
        assertEquals("Ravi, III, B, ", home.spinner.getItemAtPosition(1));
        home.spinner.setSelection(1);
        // Idling runs the selection listener, which saves S2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("S2", fcmLoginId());
        // Grid position 1 is the homework page, opened for the selected student.
        home.gridView.performItemClick(null, 1, 1);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next(home)).setup().get();
        assertEquals("https://portal.example/mw/user/mwhomework?LoginId=S2", shadowOf((WebView) shadowOf(page).getContentView()).getLastLoadedUrl());
        assertEquals("Homework", page.getSupportActionBar().getTitle());
        assertFalse(ShadowLog.getLogs().toString().contains("LoginId"));
    }

    @Test
    public void logoutReopensLoginPrefilledAndNextStartOnLogin() throws Exception {
        HomeActivity home = home();
        home.logoutIcon.performClick();
        assertFalse(PreferenceManager.getBooleanForKey(app, "is_login"));
        assertTrue(home.isFinishing());
        // The login screen prefills the last login id, which logout keeps.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(home)).setup().get();
        assertEquals(USER, login.userIdEditText.getText().toString());
        // With is_login cleared, the launcher stays open.
        assertFalse(launch().isFinishing());
    }
}
