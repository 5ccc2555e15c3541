/*
 * Runs the school search and login screens against the stub server, which lists two schools and
 * answers c_login by phone number. A tapped school hands its name, address and ID to
 * Login_Activity. A good phone number opens the home screen and stores login_status 1, which makes
 * a later login screen skip straight to home. Other tests cover the search filter on a reopened
 * list, each login answer and the offline case.
 */
package com.draritia.schoolcare;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draritia.schoolcare.activities.ChildDetailsActvity;
import com.draritia.schoolcare.activities.Login_Activity;
import com.draritia.schoolcare.activities.SchoolListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding a school and logging in with c_login's answers. */
public class LoginTest extends AppTest {

    Application app = RuntimeEnvironment.getApplication();

    private static SchoolListActivity schools() {
        SchoolListActivity screen = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.schoolListView);
        // The two schools arrive from the server after the screen is built, so the count is
        // awaited.
        waitFor(() -> list.getCount() == 2);
        return screen;
    }

    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_report2)).getText().toString();
    }

    private static Login_Activity login(Login_Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.et_username)).setText(phone);
        screen.findViewById(R.id.bt_login).performClick();
        return screen;
    }

    private int loginStatus() {
        // Reads the stored login flag; a missing value counts as logged out (0).
        return app.getSharedPreferences("Student", 0).getInt("login_status", 0);
    }

    @Test
    public void tappedSchoolOpensLoginAndLoginOpensHomeAndIsRemembered() {
        SchoolListActivity screen = schools();
        ListView list = screen.findViewById(R.id.schoolListView);
        assertEquals("Green Dale School", row(list, 0));
        shadowOf(list).performItemClick(0);
        // The intent is peeked rather than taken, so next() below can still consume it and start
        // the login screen from it.
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        assertEquals("Green Dale School", intent.getStringExtra("SCHOOL_NAME"));
        assertEquals(gdsUrl(), intent.getStringExtra("SCHOOL_URL"));
        assertEquals("1", intent.getStringExtra("SCHOOL_ID"));

        Login_Activity login = login(next(screen, Login_Activity.class), "9876543210");
        waitFor(login::isFinishing);
        assertEquals(ChildDetailsActvity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, loginStatus());

        // A new login screen finishes during setup and goes home, because login_status 1 is
        // already stored.
        Login_Activity again = Robolectric.buildActivity(Login_Activity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(ChildDetailsActvity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFiltersAgainWhenTheListIsOpenedASecondTime() {
        // The first list is closed and a second one opened, so the filter is checked on a screen
        // opened a second time.
        schools().finish();
        SchoolListActivity screen = schools();
        ListView list = screen.findViewById(R.id.schoolListView);
        EditText search = screen.findViewById(R.id.etSearchSchool);
        // Matching ignores case: "silver" finds one school, "s" finds both and "zz" finds none.
        search.setText("silver");
        assertEquals(1, list.getCount());
        assertEquals("Silver Valley School", row(list, 0));
        search.setText("s");
        assertEquals(2, list.getCount());
        search.setText("zz");
        assertEquals(0, list.getCount());
        screen.findViewById(R.id.ivClear).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(2, list.getCount());
        search.setText("valley");
        // The click position counts within the filtered list, so row 0 after "valley" is Silver
        // Valley.
        shadowOf(list).performItemClick(0);
        assertEquals("Silver Valley School", shadowOf(screen).getNextStartedActivity().getStringExtra("SCHOOL_NAME"));
    }

    @Test
    public void loginRejectsShortPhoneAndHandlesEachAnswer() {
        // Nine digits are refused at once with a field error.
        Login_Activity screen = login(Robolectric.buildActivity(Login_Activity.class).setup().get(), "987654321");
        EditText phone = screen.findViewById(R.id.et_username);
        assertEquals("Invalid Phone Number", phone.getError().toString());

        // This number gets the retry answer: the field is cleared, the screen stays open and
        // nothing is stored.
        login(screen, "9000000000");
        waitForToast("Try Later... ");
        assertEquals("", phone.getText().toString());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, loginStatus());

        // An existing registration is still treated as a login: the screen finishes, home opens
        // and the status becomes 1.
        login(screen, "9876543211");
        waitForToast("Already Exists...");
        assertTrue(screen.isFinishing());
        assertEquals(ChildDetailsActvity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, loginStatus());
    }

    @Test
    public void loginOfflineShowsTheNoInternetDialog() {
        // With no active network, the login click shows the dialog and starts no screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Login_Activity screen = login(Robolectric.buildActivity(Login_Activity.class).setup().get(), "9876543210");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No Internet Connection Please Connect To Internet", message.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
