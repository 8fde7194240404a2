/*
 * Robolectric tests of the web-page activities. Each one is built with a given intent, and its web
 * view's last loaded URL is checked against the event pages base plus a page path. The tests also
 * check that each back button finishes its page, that the conference login link appears only when
 * logged out, and that the calendar path carries the delegate id.
 */
package in.prometheus.criticare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import in.prometheus.criticare.Calendar.Calendar;
import in.prometheus.criticare.Conference.ConferenceActivity;
import in.prometheus.criticare.Contacts.Contact;
import in.prometheus.criticare.Events.IsccmEvents;
import in.prometheus.criticare.Exhibitor.Exhibitor;
import in.prometheus.criticare.HyderabadCity.CityFragment;
import in.prometheus.criticare.Login.Login;
import in.prometheus.criticare.MainActivity.FacultyLoginActivity;
import in.prometheus.criticare.OrgCommittee.OrgCommittee;
import in.prometheus.criticare.SciCommittee.SciCommittee;
import in.prometheus.criticare.WlcmMessage.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebPagesTest extends AppTest {

    private static final String PAGES = "http://conference.example/event2021/Api/";

    /**
     * setup() runs create, start and resume with the given intent, so the caller's extras are
     * visible in onCreate. Contact uses a different web view id from the other pages.
     */
    private static Activity open(Class<? extends Activity> page, Intent intent, String url) {
        Activity activity = Robolectric.buildActivity(page, intent.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
        WebView webView = activity.findViewById(page == Contact.class ? R.id.web_view_contact : R.id.web_view);
        assertEquals(PAGES + url, shadowOf(webView).getLastLoadedUrl());
        return activity;
    }

    @Test
    public void eachPageLoadsItsOwnUrlAndItsBackButtonClosesIt() {
        // Pairs of an activity class and its expected page path; the subclasses differ only in
        // their page() name, and Exhibitor itself loads ExhibitorDirectory.
        Object[][] pages = {{Exhibitor.class, "ExhibitorDirectory"}, {Contact.class, "ImportantContacts"},
                {IsccmEvents.class, "SocietyEvents"}, {SciCommittee.class, "ScientificCommittee"},
                {OrgCommittee.class, "OrganizingCommittee"}, {HomeFragment.class, "WelcomeMessages"},
                {CityFragment.class, "AboutCity"}, {FacultyLoginActivity.class, "FacultyLogin"}};
        for (Object[] page : pages) {
            // The cast is unchecked because the array holds plain Objects.
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<? extends Activity>) page[0], new Intent(), (String) page[1]);
            activity.findViewById(R.id.back_button).performClick();
            assertTrue(page[1] + " stays open", activity.isFinishing());
        }
    }

    @Test
    public void conferencesShowTheLoginLinkOnlyWhenLoggedOut() {
        // The "Status" extra, which HomePageFragment normally sets, decides whether the login link
        // is shown.
        Activity out = open(ConferenceActivity.class, new Intent().putExtra("Status", "Out"), "Conferences");
        assertEquals(View.VISIBLE, out.findViewById(R.id.txtLogin).getVisibility());
        out.findViewById(R.id.txtLogin).performClick();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());

        Activity in = open(ConferenceActivity.class, new Intent().putExtra("Status", "In"), "Conferences");
        assertEquals(View.GONE, in.findViewById(R.id.txtLogin).getVisibility());
    }

    @Test
    public void calendarLoadsTheDelegatesSchedule() {
        // The "Id" extra is appended as a path segment, so "2" gives MyCalendar/2.
        open(Calendar.class, new Intent().putExtra("Id", "2"), "MyCalendar/2");
    }
}
