/*
 * Robolectric tests of the account flow against the local server that AppTest starts: login, the
 * forced first password change, the input checks on both forms, and the badge screen. The helpers
 * fill two text fields and click a button, then wait until either a toast or a started activity
 * shows the outcome. ConferenceServer keeps its changes in static maps, so the password set in the
 * first test stays in force for later logins in the same run.
 */
package in.prometheus.criticare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import in.prometheus.criticare.Badge.BadgeFragment;
import in.prometheus.criticare.ChangePassword.ChangePassword;
import in.prometheus.criticare.HomePage.HomeActivity;
import in.prometheus.criticare.Login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Both fields are set before the click because the click handlers read the text at click time.
     */
    private static void submit(Activity activity, int first, String firstText, int second, String secondText, int button) {
        ((EditText) activity.findViewById(first)).setText(firstText);
        ((EditText) activity.findViewById(second)).setText(secondText);
        activity.findViewById(button).performClick();
    }

    private static void logIn(Activity login, String userName, String password) {
        submit(login, R.id.user_name_edit_text, userName, R.id.password_edit_text, password, R.id.login_button);
    }

    /**
     * Returns the class name of the next started activity if there is one, otherwise the latest
     * toast text. The wait is needed because the server's answer is delivered on the main looper
     * that waitFor idles. peek does not consume the intent, so nextStarted can then take it and
     * leave the queue empty for the next call.
     */
    private static String outcome() throws InterruptedException {
        waitFor(() -> ShadowToast.getLatestToast() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        return next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getClassName();
    }

    @Test
    public void aFirstLoginChangesThePasswordAndTheNextLoginTakesTheNewOne() throws Exception {
        // Per the assertions that follow, this delegate starts with FirstPassChange "0", so the
        // login must route to ChangePassword and store the delegate's id, name and state.
        logIn(Robolectric.setupActivity(Login.class), "meera", "meera@2021");
        assertEquals(ChangePassword.class.getName(), outcome());
        assertEquals("3", pref("DELEGATE_ID"));
        assertEquals("Dr. Meera Iyer", pref("DELEGATE_NAME"));
        assertEquals("0", pref("FIRST_PASS_CHANGE"));
        assertEquals("LOGGED_IN", pref("LOGGED_OUT"));

        // ChangePassword works with the delegate id that Login just stored; the change is expected
        // to record "1" and open HomeActivity.
        Activity change = Robolectric.setupActivity(ChangePassword.class);
        submit(change, R.id.new_password_edit_text, "meera#new", R.id.reType_password_edit_text, "meera#new", R.id.change_password_button);
        assertEquals(HomeActivity.class.getName(), outcome());
        assertEquals("1", pref("FIRST_PASS_CHANGE"));

        // The old password must now fail, which shows that the server kept the change.
        logIn(Robolectric.setupActivity(Login.class), "meera", "meera@2021");
        assertEquals("Invalid User Name Or Password", outcome());
        // Clears the toast from the failed attempt; otherwise outcome() would find it at once and
        // return it before the next login's answer arrived.
        ShadowToast.reset();
        logIn(Robolectric.setupActivity(Login.class), "meera", "meera#new");
        assertEquals(HomeActivity.class.getName(), outcome());
    }

    @Test
    public void loginRefusesEmptyFields() {
        Activity login = Robolectric.setupActivity(Login.class);
        // These checks run synchronously in the click handler, so no waiting is needed and no
        // activity may start.
        logIn(login, "", "secret");
        assertEquals("Enter The User Name", ShadowToast.getTextOfLatestToast());
        logIn(login, "ravi", "");
        assertEquals("Enter The Password", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void changePasswordRefusesEmptyAndMismatchedEntries() {
        Activity change = Robolectric.setupActivity(ChangePassword.class);
        // Each case probes one check in order: an empty new password, an empty retype, then a
        // mismatch. The last case also expects the new-password field to be cleared.
        submit(change, R.id.new_password_edit_text, "", R.id.reType_password_edit_text, "", R.id.change_password_button);
        assertEquals("Enter The New password", ShadowToast.getTextOfLatestToast());
        submit(change, R.id.new_password_edit_text, "one", R.id.reType_password_edit_text, "", R.id.change_password_button);
        assertEquals("Re-Type Password", ShadowToast.getTextOfLatestToast());
        submit(change, R.id.new_password_edit_text, "one", R.id.reType_password_edit_text, "two", R.id.change_password_button);
        assertEquals("Passwords Does Not Match..!", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) change.findViewById(R.id.new_password_edit_text)).getText().toString());
    }

    @Test
    public void theBadgeShowsTheDelegateAndOpensChangePassword() throws Exception {
        // Seeds the stored login directly rather than going through Login, so only the badge
        // request reaches the server.
        logIn("2");
        Activity badge = Robolectric.setupActivity(BadgeFragment.class);
        TextView name = badge.findViewById(R.id.badge_name);
        // The name is filled in only after MyBadgeFragment's asynchronous request completes.
        waitFor(() -> name.getText().toString().equals("Dr. Ravi Kumar"));
        badge.findViewById(R.id.badge_change_password).performClick();
        assertEquals(ChangePassword.class.getName(), nextStarted().getComponent().getClassName());
    }
}
