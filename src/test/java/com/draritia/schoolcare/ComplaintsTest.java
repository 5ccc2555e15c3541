/*
 * Drives the complaint screen against the stub server, whose list starts with one complaint.
 * Registering a new complaint adds a second row, and tapping a row opens that complaint's thread,
 * where sent replies join the list. Small helpers fetch lists, inflate one adapter row and read
 * either its text or the left margin of its message box, which tells the two sides of a thread
 * apart. The second test checks that empty fields only set an error.
 */
package com.draritia.schoolcare;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draritia.schoolcare.activities.ComplaintActivity;
import com.draritia.schoolcare.activities.ComplaintchatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Complaints listed and registered; a complaint's thread and the parent's reply. */
public class ComplaintsTest extends AppTest {

    /**
     * Opens the screen for the child with the complaint type, then waits until the stub's single
     * existing complaint is listed.
     */
    private ComplaintActivity open() {
        ComplaintActivity screen = Robolectric.buildActivity(ComplaintActivity.class,
                withBean(ComplaintActivity.class, child()).putExtra("TYPE", "Complaint Management")).setup().get();
        waitFor(() -> list(screen, R.id.lv_complaints).getCount() == 1);
        return screen;
    }

    private static ListView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the left margin of the row's message layout, the value these tests use to tell which
     * side wrote a message.
     */
    private static int leftMargin(View row) {
        return ((LinearLayout.LayoutParams) row.findViewById(R.id.ly_shap).getLayoutParams()).leftMargin;
    }

    @Test
    public void registersAComplaintAndRepliesInItsThread() {
        ComplaintActivity screen = open();
        ListView complaints = list(screen, R.id.lv_complaints);
        assertEquals("Bus late", text(row(complaints, 0), R.id.tv_report2));

        ((EditText) screen.findViewById(R.id.et_subject)).setText("Lost bottle");
        ((EditText) screen.findViewById(R.id.et_message)).setText("A blue water bottle went missing");
        screen.findViewById(R.id.btn_register).performClick();
        waitForToast("Complaint registered");
        // The toast can show before the list refresh finishes, so the row count is awaited
        // separately; the new complaint appears after the existing one.
        waitFor(() -> complaints.getCount() == 2);
        assertEquals("Lost bottle", text(row(complaints, 1), R.id.tv_report2));

        shadowOf(complaints).performItemClick(0);
        ComplaintchatActivity chat = next(screen, ComplaintchatActivity.class);
        assertEquals("Subject : Bus late", ((TextView) chat.findViewById(R.id.tv_subject)).getText().toString());
        ListView thread = list(chat, R.id.lv_chat);
        waitFor(() -> thread.getCount() == 2);
        assertEquals("The school bus was late twice this week", text(row(thread, 0), R.id.tv_comment));
        // The opening message and the reply sent below both sit at margin 80, while the answer in
        // row 1 sits at 0.
        assertEquals(80, leftMargin(row(thread, 0)));
        assertEquals("We have spoken to the driver", text(row(thread, 1), R.id.tv_comment));
        assertEquals(0, leftMargin(row(thread, 1)));

        ((EditText) chat.findViewById(R.id.et_reply)).setText("Thank you");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> thread.getCount() == 3);
        assertEquals("Thank you", text(row(thread, 2), R.id.tv_comment));
        assertEquals(80, leftMargin(row(thread, 2)));
    }

    @Test
    public void emptyTextShowsItsErrorAndSendsNothing() {
        ComplaintActivity screen = open();
        EditText subject = screen.findViewById(R.id.et_subject);
        EditText message = screen.findViewById(R.id.et_message);
        // No new dialog may appear while the fields are empty; comparing the latest dialog object
        // before and after shows that nothing was started.
        Dialog lastRequest = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Enter subject", subject.getError().toString());
        subject.setText("Lost bottle");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Enter message", message.getError().toString());
        assertSame(lastRequest, ShadowDialog.getLatestDialog());

        shadowOf(list(screen, R.id.lv_complaints)).performItemClick(0);
        ComplaintchatActivity chat = next(screen, ComplaintchatActivity.class);
        waitFor(() -> list(chat, R.id.lv_chat).getCount() == 2);
        // Taken again after the thread has loaded, so the comparison covers only the send click.
        lastRequest = ShadowDialog.getLatestDialog();
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("Enter message", ((EditText) chat.findViewById(R.id.et_reply)).getError().toString());
        assertSame(lastRequest, ShadowDialog.getLatestDialog());
    }
}
