/*
 * Robolectric tests that drive the add-child screens the way a user would, typing into fields,
 * clicking buttons and checking toasts, field errors and what StudentDbHelper holds afterwards.
 * The first test follows one child all the way to home's list after a pause and resume. The other
 * two check each screen's rejections: a phone one digit short, a short or unknown register number,
 * a short or wrong OTP, saving before the OTP passes, and saving the same child a second time.
 */
package com.draritia.schoolcare;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draritia.schoolcare.activities.ChildDetailsActvity;
import com.draritia.schoolcare.activities.ConfigOtpActivity;
import com.draritia.schoolcare.activities.ConfigurationActivity;
import com.draritia.schoolcare.activities.SchoolListActivity_2;
import com.draritia.schoolcare.db.StudentDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a child from home through the school list, the configuration and the OTP screens. */
public class AddChildTest extends AppTest {

    /**
     * Used to open StudentDbHelper directly, so the tests read saved children from the database
     * rather than from the screens.
     */
    Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Types the code and clicks confirm without waiting, so callers then wait for the toast or
     * state they expect.
     */
    private static ConfigOtpActivity verify(ConfigOtpActivity otp, String code) {
        type(otp, R.id.etOtp, code);
        otp.findViewById(R.id.bt_con).performClick();
        return otp;
    }

    /**
     * "1234" is the code these tests treat as correct, and the confirm button turning GONE is
     * taken as the sign that the check passed.
     */
    private static ConfigOtpActivity verified(ConfigOtpActivity otp) {
        verify(otp, "1234");
        waitFor(() -> otp.findViewById(R.id.bt_con).getVisibility() == View.GONE);
        return otp;
    }

    /**
     * Opens the OTP screen directly with child() under "BEAN" and a ten-digit phone under "PHONE",
     * skipping the screens before it.
     */
    private static ConfigOtpActivity otpScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigOtpActivity.class)
                .putExtra("BEAN", child()).putExtra("PHONE", "9876543210");
        return Robolectric.buildActivity(ConfigOtpActivity.class, intent).setup().get();
    }

    @Test
    public void homeAddsAChildThroughSchoolConfigurationAndOtp() {
        ActivityController<ChildDetailsActvity> controller = Robolectric.buildActivity(ChildDetailsActvity.class).setup();
        ChildDetailsActvity home = controller.get();
        home.findViewById(R.id.bt_add_child).performClick();
        SchoolListActivity_2 schools = next(home, SchoolListActivity_2.class);
        ListView list = schools.findViewById(R.id.schoolListView);
        // The school list fills after a load, so the test waits for both rows before reading one.
        waitFor(() -> list.getCount() == 2);
        assertEquals("Green Dale School",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_report2)).getText().toString());
        shadowOf(list).performItemClick(0);
        // Choosing a school must close the list screen, so Back does not return to it.
        assertTrue(schools.isFinishing());

        ConfigurationActivity config = next(schools, ConfigurationActivity.class);
        type(config, R.id.etPhoneNumber, "9876543210");
        type(config, R.id.et_regi, "GDS1001");
        config.findViewById(R.id.bt_con).performClick();
        // The configuration screen is expected to finish only after the register number is found.
        waitFor(config::isFinishing);

        // The OTP screen is reached from the configuration screen and verified with the accepted
        // code before its details are read.
        ConfigOtpActivity otp = verified(next(config, ConfigOtpActivity.class));
        assertEquals("Asha Rao", text(otp, R.id.tv_student_name));
        assertEquals("Green Dale School", text(otp, R.id.tv_school_name));
        assertEquals("5", text(otp, R.id.tv_standard));
        assertEquals("GDS1001", text(otp, R.id.tv_reg));
        // Saving must report success and close the OTP screen.
        otp.findViewById(R.id.bt_Save).performClick();
        waitForToast("Success");
        assertTrue(otp.isFinishing());

        // Home is not recreated; the test expects the new child to appear after only a pause and
        // resume.
        controller.pause().resume();
        ListView children = home.findViewById(R.id.lv_children);
        assertEquals(1, children.getCount());
        assertEquals("Asha Rao",
                ((TextView) children.getAdapter().getView(0, null, children).findViewById(R.id.tvName)).getText().toString());
        // The stored URL must be the chosen school's, as gdsUrl() gives it.
        assertEquals(gdsUrl(), new StudentDbHelper(app).getChildInfo().get(0).getSchoolUrl());
    }

    @Test
    public void configurationRejectsShortFieldsAndUnknownChild() {
        ConfigurationActivity config = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        EditText phone = config.findViewById(R.id.etPhoneNumber);
        EditText reg = config.findViewById(R.id.et_regi);
        // Nine digits, one fewer than the ten in the accepted number.
        type(config, R.id.etPhoneNumber, "987654321");
        type(config, R.id.et_regi, "GDS1001");
        config.findViewById(R.id.bt_con).performClick();
        assertEquals("Invalid Phone Number", phone.getError().toString());

        type(config, R.id.etPhoneNumber, "9876543210");
        // Three characters are rejected, while the seven of "GDS1001" pass.
        type(config, R.id.et_regi, "GDS");
        config.findViewById(R.id.bt_con).performClick();
        assertEquals("Register Number", reg.getError().toString());

        // A register number of the accepted length that matches no child.
        type(config, R.id.et_regi, "GDS9999");
        config.findViewById(R.id.bt_con).performClick();
        waitForToast("Result not found");
        // With no next screen and no finish, the user stays on the form to correct it.
        assertNull(shadowOf(config).getNextStartedActivity());
        assertFalse(config.isFinishing());
    }

    @Test
    public void otpScreenRejectsShortAndWrongOtpAndSavesAChildOnce() {
        // A three-digit code fails with a field error before any lookup.
        ConfigOtpActivity first = verify(otpScreen(), "123");
        assertEquals("Invalid OTP", ((EditText) first.findViewById(R.id.etOtp)).getError().toString());
        verify(first, "9999");
        waitForToast("Result not found");
        // Saving before a successful check must store nothing.
        first.findViewById(R.id.bt_Save).performClick();
        assertTrue(new StudentDbHelper(app).getChildInfo().isEmpty());

        verified(first).findViewById(R.id.bt_Save).performClick();
        waitForToast("Success");
        // Clears the recorded toasts so the next waitForToast cannot match the earlier "Success".
        ShadowToast.reset();
        // A fresh OTP screen for the same child, verified again, to prove a second save is
        // refused.
        ConfigOtpActivity second = verified(otpScreen());
        second.findViewById(R.id.bt_Save).performClick();
        waitForToast("It's already saved");
        // A refused save keeps the screen open, and the database still holds exactly one child.
        assertFalse(second.isFinishing());
        assertEquals(1, new StudentDbHelper(app).getChildInfo().size());
    }
}
