/*
 * Launches the app through the package's launcher intent into the splash screen and checks the
 * branches of its version check: a stored school URL is refreshed, a newer server version leads to
 * an update dialog, an unknown school code leads to a busy toast, and offline use skips the check.
 * Most branches only move on to the child details screen after the main looper is idled for a
 * delay. The tests change the static UrlConfig.SCHOOL_CODE, so an @After hook puts it back. Native
 * graphics mode lets the home screen be drawn into a real bitmap.
 */
package com.draritia.schoolcare;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritia.schoolcare.activities.ChildDetailsActvity;
import com.draritia.schoolcare.activities.SplashScreenActivity;
import com.draritia.schoolcare.app.UrlConfig;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.db.StudentDbHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app started from its launcher; the splash's version check and its branches. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    Application app = RuntimeEnvironment.getApplication();

    @After
    public void schoolCode() {
        // SCHOOL_CODE is static and some tests change it; without this reset, later tests would
        // contact the wrong school.
        UrlConfig.SCHOOL_CODE = "GDS";
    }

    private Activity launch() {
        // Resolving the launcher intent proves the splash is the launch screen rather than
        // assuming it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherChecksVersionStoresSchoolAndOpensHome() throws Exception {
        Student_Detail_Bean stale = child();
        stale.setSchoolUrl("http://old.example/gds");
        StudentDbHelper db = new StudentDbHelper(app);
        db.Savedata(stale);

        Activity splash = launch();
        // The splash is expected to replace the stale school URL with the stub's URL in the
        // database.
        waitFor(() -> gdsUrl().equals(db.getChildInfo().get(0).getSchoolUrl()));
        // Nothing is started before the looper advances, so the move to the home screen waits on a
        // delay, and two seconds are enough for it to run.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());

        ChildDetailsActvity home = next(splash, ChildDetailsActvity.class);
        View root = home.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // The collected texts are printed so that the visible home screen can be read in the test
        // output.
        System.out.println("Home screen shows:" + texts);
        assertTrue(texts.toString().contains("Asha Rao"));
        screenshot(root, new File("target/home.png"));
    }

    @Test
    public void newerServerVersionShowsUpdateDialogOkayClosesLaterGoesOn() {
        UrlConfig.SCHOOL_CODE = "SVS";
        Activity splash = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_okay must finish the splash, and even three seconds later no other screen may have
        // been started.
        dialog.findViewById(R.id.btn_okay).performClick();
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());

        Activity again = launch();
        // The wait is for a dialog other than the first launch's, because the latest dialog would
        // otherwise still be the old one.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_late).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(again, ChildDetailsActvity.class);
    }

    @Test
    public void installedVersionIsComparedPartByPart() {
        // This changes the installed version name seen by the package manager before the splash
        // reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
        StudentDbHelper db = new StudentDbHelper(app);
        db.Savedata(child());
        db.updateSchoolUrl("GDS", "http://old.example/gds", "Green Dale School");
        Activity splash = launch();
        waitFor(() -> gdsUrl().equals(db.getChildInfo().get(0).getSchoolUrl()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With this version and the stub's answer, no update dialog may appear, and the URL still
        // gets refreshed.
        assertNull(ShadowDialog.getLatestDialog());
        next(splash, ChildDetailsActvity.class);
    }

    @Test
    public void unknownSchoolShowsServerBusyAndGoesOn() {
        UrlConfig.SCHOOL_CODE = "XYZ";
        Activity splash = launch();
        waitForToast("Server busy...");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash, ChildDetailsActvity.class);
    }

    @Test
    public void offlineSkipsTheCheckAndGoesOn() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash, ChildDetailsActvity.class);
        // Offline, the check is skipped entirely, so not even the busy toast appears.
        assertNull(ShadowToast.getLatestToast());
    }

    static void collectTexts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, buttons included, counts, but only when its text is not empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void screenshot(View root, File file) throws Exception {
        // createBitmap throws for a zero width or height, so the root must already be laid out, as
        // it is after setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
