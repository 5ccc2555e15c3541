/*
 * Covers the test list and the marks card it opens, the fee screen, and the test list's failure
 * and offline branches, all started through ScreenTest with a child's bean. The marks card is read
 * row by row from its LinearLayout once all six rows are present, and the tests compare the totals
 * it shows.
 */
package com.draritia.schoolcare;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draritia.schoolcare.activities.FeeActivity;
import com.draritia.schoolcare.activities.ReportCardActivity;
import com.draritia.schoolcare.activities.Test_ReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test list, a test's marks card with its total, the fee screen, and the list branches. */
public class ReportFeeTest extends ScreenTest {

    @Test
    public void testListOpensMarksCardWithTotal() {
        Test_ReportActivity report = start(Test_ReportActivity.class, child());
        ListView tests = loaded(report, R.id.lv_report, 2);
        assertEquals("Half Yearly", row(tests, 1));

        shadowOf(tests).performItemClick(0);
        // peekNextStartedActivity leaves the intent queued, so next() can build the marks card
        // from the same extras checked here.
        Bundle extras = shadowOf(report).peekNextStartedActivity().getExtras();
        assertEquals(Set.of("Student_id", "School_id", "testID", "BEAN", "SCHOOL_URL"), extras.keySet());
        assertEquals(Arrays.asList("101", "0", "1", gdsUrl()), Arrays.asList(extras.getString("Student_id"),
                extras.getString("School_id"), extras.getString("testID"), extras.getString("SCHOOL_URL")));

        ReportCardActivity card = next(report, ReportCardActivity.class);
        LinearLayout marks = card.findViewById(R.id.ly_reportcard);
        // Rows are added to the layout after the response arrives, so the test waits for all six
        // before reading them.
        waitFor(() -> marks.getChildCount() == 6);
        List<CharSequence> science = new ArrayList<>();
        // The first four cells of row 2 are collected; the third cell is empty and the fourth
        // holds AB.
        for (int i = 0; i < 4; i++) {
            science.add(((TextView) ((ViewGroup) marks.getChildAt(2)).getChildAt(i)).getText());
        }
        assertEquals("[2, Science, , AB]", science.toString());
        assertEquals("75", ((TextView) card.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void marksCardTotalAddsDecimalMarksAndSkipsAbsentMarkers() {
        // This builds the intent by hand with student 102 and test 3, the extras the test list
        // would otherwise supply.
        Intent intent = withBean(ReportCardActivity.class, child()).putExtra("Student_id", "102")
                .putExtra("testID", "3").putExtra("SCHOOL_URL", gdsUrl());
        ReportCardActivity card = Robolectric.buildActivity(ReportCardActivity.class, intent).setup().get();
        TextView total = card.findViewById(R.id.tv_total);
        waitFor(() -> ((LinearLayout) card.findViewById(R.id.ly_reportcard)).getChildCount() == 6);
        assertEquals("83.5", total.getText().toString());
    }

    @Test
    public void feeShowsFeesPaymentsAndBalance() {
        FeeActivity fee = start(FeeActivity.class, child());
        assertEquals("Transport", row(loaded(fee, R.id.lv_report, 2), 1));
        // The three views show total fees, amount paid and balance: 7500.0 minus 3000.0 gives the
        // 4500.0 remaining.
        assertEquals("[7500.0, 3000.0, 4500.0]", Arrays.asList(
                ((TextView) fee.findViewById(R.id.totalFeeTv)).getText(),
                ((TextView) fee.findViewById(R.id.totalTv)).getText(),
                ((TextView) fee.findViewById(R.id.remainingTv)).getText()).toString());
    }

    @Test
    public void testListStaysEmptyOnFailureAndOfflineOnlyShowsTheDialog() {
        Test_ReportActivity unknown = start(Test_ReportActivity.class, unknownChild());
        // The progress dialog shown for the rejected request closing marks the answer as handled,
        // after which the list must still have no adapter.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertNull(((ListView) unknown.findViewById(R.id.lv_report)).getAdapter());

        offline();
        Test_ReportActivity report = start(Test_ReportActivity.class, child());
        assertEquals(NO_INTERNET, dialogMessage());
        // Shown dialogs add up over the test, so the count of 1 is the progress dialog of the
        // unknown child's screen. The offline screen must start no request of its own.
        assertEquals(1, requestsBegun());
        // button1 is the dialog's positive button. Idling the main looper runs its click handler,
        // which is expected to finish the screen.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(report.isFinishing());
    }
}
