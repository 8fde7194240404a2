/*
 * Robolectric tests of HomeActivity covering the fragment each bottom tab shows, how the logged-in
 * and logged-out states change the profile and badge controls, the drawer, and the screen each row
 * starts. Login state is seeded in shared preferences before setupActivity, which runs onCreate.
 * Results that depend on the server, such as the token, the badge name and picture, and the about
 * link, are polled with waitFor.
 */
package in.prometheus.criticare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import conference.ConferenceServer;
import in.prometheus.criticare.Badge.BadgeFragment;
import in.prometheus.criticare.Calendar.Calendar;
import in.prometheus.criticare.Conference.ConferenceActivity;
import in.prometheus.criticare.Contacts.Contact;
import in.prometheus.criticare.Events.IsccmEvents;
import in.prometheus.criticare.Exhibitor.Exhibitor;
import in.prometheus.criticare.HomePage.AddPageFragment;
import in.prometheus.criticare.HomePage.HomeActivity;
import in.prometheus.criticare.HomePage.HomePageFragment;
import in.prometheus.criticare.HomePage.MyBadgeFragment;
import in.prometheus.criticare.HyderabadCity.CityFragment;
import in.prometheus.criticare.Login.Login;
import in.prometheus.criticare.MainActivity.FacultyLoginActivity;
import in.prometheus.criticare.OrgCommittee.OrgCommittee;
import in.prometheus.criticare.SciCommittee.SciCommittee;
import in.prometheus.criticare.WlcmMessage.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends AppTest {

    private HomeActivity home;

    /**
     * Idles the main looper first so that pending fragment transactions are committed before the
     * container is queried.
     */
    private Object shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /**
     * Clicks, then takes the next started intent and checks its target class, returning the intent
     * so that callers can inspect its extras.
     */
    private Intent click(int id, Class<?> expected) {
        home.findViewById(id).performClick();
        Intent started = nextStarted();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private void waitForBadge() throws InterruptedException {
        // Polls until the profile image is a BitmapDrawable whose pixel at (30, 30) has the
        // expected value. The instanceof check comes first so the cast cannot fail.
        ImageView profile = home.findViewById(R.id.login_profile);
        waitFor(() -> profile.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) profile.getDrawable()).getBitmap().getPixel(30, 30) == 0xFFC62828);
    }

    @Test
    public void opensWithTheHomePageRegistersTheTokenAndShowsTheDelegate() throws Exception {
        // The name assertion below runs without waiting, so the header must take the name from the
        // stored preference.
        logIn("2");
        put("DELEGATE_NAME", "Dr. Ravi Kumar");
        home = Robolectric.setupActivity(HomeActivity.class);
        assertTrue(shown() instanceof HomePageFragment);
        assertEquals("Dr. Ravi Kumar", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        // Expects the token the server recorded for delegate 2 to equal "1".
        waitFor(() -> "1".equals(ConferenceServer.tokens.get("2")));
        waitForBadge();
    }

    @Test
    public void loggedOutTheTabsSwitchAndBadgeOrProfileAskForLogin() {
        // Logged out explicitly with the stored value, not through an absent key.
        put("LOGGED_OUT", "LOGGED_OUT");
        home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.new_login_text).getVisibility());
        // Tab clicks swap the fragment in home_container, and shown() commits pending transactions
        // before checking it.
        home.findViewById(R.id.nav_add).performClick();
        assertTrue(shown() instanceof AddPageFragment);
        home.findViewById(R.id.nav_home).performClick();
        assertTrue(shown() instanceof HomePageFragment);
        // While logged out, HomePageFragment sends "Out" in the conference intent.
        assertEquals("Out", click(R.id.conferences, ConferenceActivity.class).getStringExtra("Status"));
        click(R.id.society_events, IsccmEvents.class);

        // While logged out, the badge tab shows a dialog instead of the badge fragment; its
        // positive button starts Login once the looper runs.
        home.findViewById(R.id.nav_badge).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Login", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());

        // While logged out, the profile icon starts Login directly, and DIALOG_STATUS is expected
        // to read "1" afterwards.
        click(R.id.login_profile, Login.class);
        assertEquals("1", pref("DIALOG_STATUS"));
    }

    @Test
    public void loggedInTheProfileTogglesTheLoginDialogAndItsRowsWork() throws Exception {
        logIn("2");
        // DIALOG_STATUS is seeded as "1" here; the logout below is expected to reset it to "0".
        put("DIALOG_STATUS", "1");
        home = Robolectric.setupActivity(HomeActivity.class);
        waitForBadge();
        // With LOGGED_IN stored, HomePageFragment sends "In".
        assertEquals("In", click(R.id.conferences, ConferenceActivity.class).getStringExtra("Status"));
        home.findViewById(R.id.nav_badge).performClick();
        assertTrue(shown() instanceof MyBadgeFragment);
        TextView badgeName = home.findViewById(R.id.badge_name);
        waitFor(() -> badgeName.getText().toString().equals("Dr. Ravi Kumar"));

        // Two clicks on the profile icon toggle the login_dialog view between visible and gone.
        View dialog = home.findViewById(R.id.login_dialog);
        home.findViewById(R.id.login_profile).performClick();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        home.findViewById(R.id.login_profile).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        click(R.id.login_badge, BadgeFragment.class);
        click(R.id.faculty_login, FacultyLoginActivity.class);
        // The schedule row is expected to pass the stored delegate id, "2", as the "Id" extra.
        assertEquals("2", click(R.id.new_schedule, Calendar.class).getStringExtra("Id"));

        // Logout asks for confirmation, and confirming is expected to write LOGGED_OUT and set
        // DIALOG_STATUS to "0".
        home.findViewById(R.id.new_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LOGGED_OUT", pref("LOGGED_OUT"));
        assertEquals("0", pref("DIALOG_STATUS"));
    }

    /** Lets the drawer's slide run to its end: the frames that would draw it call computeScroll. */
    private static void settle(DrawerLayout drawer) {
        // One second of looper time covers the slide, then a manual computeScroll and a second
        // idle run what that call posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDrawerOpensClosesAndItsRowsStartTheirScreens() throws Exception {
        home = Robolectric.setupActivity(HomeActivity.class);
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        home.findViewById(R.id.burger_icon).performClick();
        settle(drawer);
        // Back with the drawer open must only close it: the home fragment stays and the activity
        // does not finish.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        assertTrue(shown() instanceof HomePageFragment);
        assertFalse(home.isFinishing());
        home.findViewById(R.id.burger_icon).performClick();
        settle(drawer);
        // The drawer's own burger icon closes it too.
        home.findViewById(R.id.nav_burger_icon).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));

        // Each drawer row starts its screen; the committee row starts Exhibitor itself.
        click(R.id.important_contacts, Contact.class);
        click(R.id.scientific_tab, SciCommittee.class);
        click(R.id.about_us_tab, OrgCommittee.class);
        click(R.id.committee, Exhibitor.class);
        click(R.id.welcome_messages, HomeFragment.class);
        click(R.id.about_city, CityFragment.class);

        // This row's intent starts only after an asynchronous step, so the test polls; it expects
        // an ACTION_VIEW intent carrying the about page address.
        home.findViewById(R.id.my_abstract).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent about = nextStarted();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals(Uri.parse("http://conference.example/event2021/Api/AboutISCCM"), about.getData());
        // Back with the drawer closed finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
