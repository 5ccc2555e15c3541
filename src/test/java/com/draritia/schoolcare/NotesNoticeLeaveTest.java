/*
 * Drives the subject list, the notes list, the notice board and the leave request screen through
 * Robolectric, using the ScreenTest helpers to start each screen with a child's bean and to wait
 * for its list to fill. Each click is followed by inspecting the intent the screen started, and
 * the notes test then builds the next screen from that intent. The leave tests trace one request
 * from the form to the stub server's stored list, then trace its validation, failure and offline
 * branches.
 */
package com.draritia.schoolcare;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.draritia.schoolcare.activities.AudioPlayActivity;
import com.draritia.schoolcare.activities.LeaveRequestActivity;
import com.draritia.schoolcare.activities.NoticeBoardActivity;
import com.draritia.schoolcare.activities.NotesActivity;
import com.draritia.schoolcare.activities.NotificationImageViewActivity;
import com.draritia.schoolcare.activities.PdfReadActivity;
import com.draritia.schoolcare.activities.SubjectsListActivity;
import com.draritia.schoolcare.activities.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subjects and their notes opened by type, the notice board, the leave request and its branches. */
public class NotesNoticeLeaveTest extends ScreenTest {

    @Test
    public void subjectOpensNotesAndEachNoteOpensByType() {
        // The "TYPE" extra set to "Notes" is what this test passes to put the subject list in
        // notes mode; its list must settle at two rows before any click.
        SubjectsListActivity subjects = Robolectric.buildActivity(SubjectsListActivity.class,
                withBean(SubjectsListActivity.class, child()).putExtra("TYPE", "Notes")).setup().get();
        ListView list = loaded(subjects, R.id.lv_subjects, 2);
        assertEquals("Science", row(list, 1));

        // peekNextStartedActivity leaves the intent queued, so the following next() call can still
        // build the notes screen from it.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(subjects).peekNextStartedActivity();
        assertEquals(Set.of("BEAN", "SUB_ID", "SUB_NAME"), intent.getExtras().keySet());
        assertEquals("1 Mathematics", intent.getStringExtra("SUB_ID") + " " + intent.getStringExtra("SUB_NAME"));

        NotesActivity notes = next(subjects, NotesActivity.class);
        ListView noteList = loaded(notes, R.id.lv_report, 4);
        assertEquals("Fractions", row(noteList, 0));
        // The order matches the rows: row i of the notes list must open opens[i], so rows 0 to 3
        // cover the PDF, image, audio and video types.
        Class<?>[] opens = {PdfReadActivity.class, NotificationImageViewActivity.class, AudioPlayActivity.class,
                VideoPlayActivity.class};
        for (int i = 0; i < opens.length; i++) {
            shadowOf(noteList).performItemClick(i);
            // getNextStartedActivity removes the intent, so each loop pass reads only the intent
            // started by its own click.
            intent = shadowOf(notes).getNextStartedActivity();
            assertEquals(opens[i].getName(), intent.getComponent().getClassName());
        }
        // After the loop, intent holds the last click, row 3, so this checks the video path handed
        // to the video player.
        assertEquals(gdsUrl() + "/media/clip.mp4", intent.getStringExtra("video_path"));
    }

    @Test
    public void noticeBoardListsTheSchoolsNotices() {
        NoticeBoardActivity board = start(NoticeBoardActivity.class, child());
        assertEquals("Annual day rehearsal at 3 pm in the main hall", row(loaded(board, R.id.lv_notice, 2), 1));
    }

    @Test
    public void leaveRequestIsSentStoredAndCloses() throws Exception {
        LeaveRequestActivity leave = start(LeaveRequestActivity.class, child());
        fill(leave, "2026-12-21", "2026-12-22", "Family function");
        leave.findViewById(R.id.bt_send).performClick();
        waitForToast("Leave request sent");
        assertTrue(leave.isFinishing());
        // Reading the stub's leave_requests listing shows that the request really reached the
        // server, not only that the success toast appeared.
        try (InputStream in = new URL(gdsUrl() + "/leave_requests").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("{\"student_id\":101,"
                    + "\"from_date\":\"2026-12-21\",\"to_date\":\"2026-12-22\",\"reason\":\"Family function\""));
        }
    }

    @Test
    public void leaveRequestChecksFieldsReportsFailureAndNeedsConnection() {
        // unknownChild makes the server reject the request, which is what drives the failure toast
        // further down.
        LeaveRequestActivity leave = start(LeaveRequestActivity.class, unknownChild());
        // With all three fields empty the click must set an error on each field and start no
        // request; a zero requestsBegun count shows that no progress dialog opened.
        leave.findViewById(R.id.bt_send).performClick();
        assertEquals("[Enter the from date, Enter the to date, Enter the reason]", Arrays.asList(
                field(leave, R.id.et_from).getError(), field(leave, R.id.et_to).getError(),
                field(leave, R.id.et_reason).getError()).toString());
        assertEquals(0, requestsBegun());

        fill(leave, "2026-12-21", "2026-12-22", "Fever");
        leave.findViewById(R.id.bt_send).performClick();
        // On failure the screen must stay open, unlike the success path, which finishes it.
        waitForToast("Leave request failed");
        assertFalse(leave.isFinishing());

        // Offline, the click must show the no-internet dialog before any progress dialog, so the
        // count of begun requests stays at the one from the failed send.
        offline();
        leave.findViewById(R.id.bt_send).performClick();
        assertEquals(NO_INTERNET, dialogMessage());
        assertEquals(1, requestsBegun());
    }

    private static EditText field(LeaveRequestActivity leave, int id) {
        return leave.findViewById(id);
    }

    /**
     * Fills the three fields in the order from, to, reason, the same order in which the errors are
     * checked.
     */
    private static void fill(LeaveRequestActivity leave, String from, String to, String reason) {
        field(leave, R.id.et_from).setText(from);
        field(leave, R.id.et_to).setText(to);
        field(leave, R.id.et_reason).setText(reason);
    }
}
