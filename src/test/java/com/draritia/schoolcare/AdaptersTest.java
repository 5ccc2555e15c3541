/*
 * Robolectric tests that build rows straight from four list adapters and check each row's text,
 * colours, icons and click routing, plus the show-and-hide behaviour of Utilities' progress
 * dialog. Each row is produced by calling getView with no recycled view and no parent, and its
 * views are found by id. TrainingChampTutotrsAdapter is given a Caller, a ContextWrapper over the
 * application that also implements ICall, so a row's click can be observed through the shared
 * called field.
 */
package com.draritia.schoolcare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.schoolcare._interface.ICall;
import com.draritia.schoolcare.adapter.CalendarAdapter;
import com.draritia.schoolcare.adapter.OthersListAdapter;
import com.draritia.schoolcare.adapter.TrainingChampAdapter;
import com.draritia.schoolcare.adapter.TrainingChampTutotrsAdapter;
import com.draritia.schoolcare.app.Utilities;
import com.draritia.schoolcare.bean.OthersBean;
import com.draritia.schoolcare.bean.ReportBean;
import com.draritia.schoolcare.bean.TrainingChampBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The adapters no screen uses yet render their beans; Utilities' progress dialog rule. */
public class AdaptersTest extends AppTest {

    /**
     * JUnit makes a new instance for each test method, so this field and called start fresh in
     * every test.
     */
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by Caller.call; it stays null until a row's call area is clicked.
     */
    TrainingChampBean called;

    /**
     * An inner class rather than a static one, so it can reach the enclosing test's app and write
     * its called field.
     */
    class Caller extends ContextWrapper implements ICall {
        Caller() {
            super(app);
        }

        @Override
        public void call(TrainingChampBean bean) {
            called = bean;
        }
    }

    /**
     * A null convertView means the adapter must build a new row on every call.
     */
    private static View row(BaseAdapter adapter, int i) {
        return adapter.getView(i, null, null);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void unusedAdaptersRenderTheirBeans() {
        // February 2026 has 28 days and its first day is a Sunday, so position 0 is the 1st, a
        // Sunday.
        CalendarAdapter calendar = new CalendarAdapter(app, new GregorianCalendar(2026, Calendar.FEBRUARY, 10));
        // Marks the 10th. Position 9 is that day, so its icon shows, while position 8, the 9th,
        // keeps its icon invisible.
        calendar.setItems(new ArrayList<>(Arrays.asList("2026-02-10")));
        assertEquals(28, calendar.getCount());
        View sunday = row(calendar, 0);
        assertEquals("1", text(sunday, R.id.date).getText().toString());
        assertEquals("Sun", text(sunday, R.id.day).getText().toString());
        // The Sunday is drawn red; position 1, Monday the 2nd, is drawn blue.
        assertEquals(Color.RED, text(sunday, R.id.date).getCurrentTextColor());
        assertEquals(Color.BLUE, text(row(calendar, 1), R.id.date).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(calendar, 9).findViewById(R.id.date_icon1).getVisibility());
        assertEquals(View.INVISIBLE, row(calendar, 8).findViewById(R.id.date_icon1).getVisibility());

        ReportBean test = new ReportBean();
        test.setT_id("7");
        test.setTestName("Unit Test 1");
        // TrainingChampAdapter is given ReportBeans here and shows the id after "Test : ", with
        // the test name in the second view.
        View report = row(new TrainingChampAdapter(app, new ArrayList<>(Arrays.asList(test))), 0);
        assertEquals("Test : 7", text(report, R.id.tv_report1).getText().toString());
        assertEquals("Unit Test 1", text(report, R.id.tv_report2).getText().toString());

        ArrayList<TrainingChampBean> tutors = new ArrayList<>();
        // Two tutors, so checking position 1 proves each row binds its own bean rather than the
        // first.
        for (String name : new String[]{"Mrs. Nair", "Mr. Das"}) {
            TrainingChampBean tutor = new TrainingChampBean();
            tutor.setT_name(name);
            tutor.setT_phone("0801234567");
            tutor.setCity("Pune");
            tutors.add(tutor);
        }
        View tutor = row(new TrainingChampTutotrsAdapter(new Caller(), tutors), 1);
        assertEquals("Mr. Das", text(tutor, R.id.tvName).getText().toString());
        assertEquals("0801234567", text(tutor, R.id.tvPhone).getText().toString());
        assertEquals("Pune", text(tutor, R.id.tvCity).getText().toString());
        // The click must reach ICall.call on the adapter's context; Caller records the bean it
        // receives so assertSame can compare identities.
        tutor.findViewById(R.id.callLayout).performClick();
        assertSame(tutors.get(1), called);

        OthersBean tile = new OthersBean();
        tile.setTitle("Gallery");
        tile.setImage(R.drawable.gallary);
        // bgColor holds a drawable resource id rather than a colour value, and the row's layoutLv
        // background is expected to be built from it.
        tile.setBgColor(R.drawable.list_item_background);
        View other = row(new OthersListAdapter(app, new ArrayList<>(Arrays.asList(tile))), 0);
        assertEquals("Gallery", text(other, R.id.tvTitle).getText().toString());
        ImageView icon = other.findViewById(R.id.imageView);
        // Robolectric's shadow records which resource id a drawable was created from, so the icon
        // is checked without comparing bitmaps.
        assertEquals(R.drawable.gallary, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.list_item_background,
                shadowOf(other.findViewById(R.id.layoutLv).getBackground()).getCreatedFromResId());
    }

    @Test
    public void hideProgressDialogIsSafeWhenNothingShowsAndHidesAShownOne() {
        // A started Activity supplies the window a dialog needs; an application context cannot
        // show one.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Utilities shows its dialog on this stored context, so the context must be set before
        // showProgressDialog is called.
        Utilities.setApplicationContext(screen);
        Utilities.showProgressDialog("", "Please Wait", false);
        // The shown dialog is captured before hiding so its isShowing state can be checked
        // afterwards.
        ProgressDialog shown = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        Utilities.hideProgressDialog();
        assertFalse(shown.isShowing());
        // A second hide, with nothing showing, must return quietly; the test fails if it throws.
        Utilities.hideProgressDialog();
    }
}
