package com.draritia.schoolcare;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.db.StudentDbHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stub school server (stubs/) started once, the app pointed at it through
 * the "schoolcare.server" setting, and helpers to wait for Volley's answers on the main looper.
 * When "schoolcare.server" is given to the run (the README's start command), that server is used instead.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final SchoolServer SERVER = startServer();

    /** One server for each Robolectric sandbox (its UrlConfig reads the setting once), unless one is given. */
    static SchoolServer startServer() {
        if (System.getProperty("schoolcare.server") != null && System.getProperty("schoolcare.stub") == null) {
            return null;
        }
        SchoolServer server = new SchoolServer(0, Paths.get("stubs"));
        server.start();
        System.setProperty("schoolcare.stub", "in-process");
        System.setProperty("schoolcare.server", server.baseUrl());
        return server;
    }

    /** The folder code the stub hands out for the school GDS. */
    protected static String gdsUrl() {
        return (SERVER != null ? SERVER.baseUrl() : System.getProperty("schoolcare.server")) + "/gds";
    }

    @Before
    public void resetServer() {
        if (SERVER != null) {
            SERVER.reset();
        }
    }

    /** Runs the main looper until the condition holds (Volley and Glide deliver there), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Student 101 of the stub's data (Asha Rao, GDS1001, phone 9876543210), as ConfigOtpActivity saves her. */
    protected static Student_Detail_Bean child() {
        Student_Detail_Bean bean = new Student_Detail_Bean();
        bean.setStudent_ID("101");
        bean.setStudent_Name("Asha Rao");
        bean.setReg_no("GDS1001");
        bean.setSchool_ID("0");
        bean.setSchool_Name("Green Dale School");
        bean.setStandard("5");
        bean.setSchoolUrl(gdsUrl());
        bean.setSectionId("1");
        bean.setStandardId("5");
        bean.setSectionName("A");
        bean.setSchoolCode("GDS");
        return bean;
    }

    protected static Student_Detail_Bean saveChild() {
        Student_Detail_Bean bean = child();
        new StudentDbHelper(RuntimeEnvironment.getApplication()).Savedata(bean);
        return bean;
    }

    /** Starts, as Android would, the activity that {@code from} asked for last, after checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static Intent withBean(Class<?> screen, Student_Detail_Bean bean) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("BEAN", bean)
                .putExtra("student_ID", bean.getStudent_ID()).putExtra("school_ID", bean.getSchool_ID());
    }
}
