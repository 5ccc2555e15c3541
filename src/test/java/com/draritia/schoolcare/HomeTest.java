/*
 * Covers the home screen and the child menu it opens, built with ActivityController where a pause
 * and resume must be driven later. The first test saves the stub child and checks the home list
 * and the add button. It then deletes the child from the menu and shows that the home list reloads
 * on resume. The second test checks the ten tiles, the count badges read from the "Student"
 * preferences and the screen each tile opens. The third logs out from each of the two screens.
 */
package com.draritia.schoolcare;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritia.schoolcare.activities.*;
import com.draritia.schoolcare.attendance.AttendanceActivity;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.db.StudentDbHelper;
import com.draritia.schoolcare.services.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's children list and the child menu's tiles, badges, delete and logout. */
public class HomeTest extends AppTest {

    Application app = RuntimeEnvironment.getApplication();

    private static String text(AdapterView<?> list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /**
     * The count badge of one grid tile, inflated fresh from the adapter.
     */
    private static View badge(AdapterView<?> grid, int tile) {
        return grid.getAdapter().getView(tile, null, grid).findViewById(R.id.tvMsgCount);
    }

    @Test
    public void homeListsChildrenAndDeletingInTheChildMenuShowsAtOnce() {
        Student_Detail_Bean saved = saveChild();
        ActivityController<ChildDetailsActvity> controller = Robolectric.buildActivity(ChildDetailsActvity.class).setup();
        ChildDetailsActvity home = controller.get();
        // Creating the home screen must also start NotificationService.
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ListView list = home.findViewById(R.id.lv_children);
        assertEquals(1, list.getCount());
        assertEquals("Asha Rao", text(list, 0, R.id.tvName));
        assertEquals("GDS1001", text(list, 0, R.id.tvRegNo));

        home.findViewById(R.id.bt_add_child).performClick();
        assertEquals(SchoolListActivity_2.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        shadowOf(list).performItemClick(0);
        StudentInfoActvity menu = next(home, StudentInfoActvity.class);
        assertEquals("Student Name : Asha Rao", ((TextView) menu.findViewById(R.id.studentName)).getText().toString());
        AdapterView<?> grid = menu.findViewById(R.id.gridView1);
        // Position 9 is the Delete tile, which asks for confirmation instead of opening a screen.
        grid.performItemClick(null, 9, 9);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure do you want to delete",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work queued by the positive button finish before the
        // database is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        assertTrue(new StudentDbHelper(app).getChildInfo().isEmpty());

        // The home screen is not recreated, so only onPause and onResume can bring in the empty
        // list and the no-child message. Saving the child again and resuming shows that the list
        // reloads each time.
        controller.pause().resume();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvNoChild).getVisibility());
        new StudentDbHelper(app).Savedata(saved);
        controller.pause().resume();
        assertEquals(1, list.getCount());
    }

    @Test
    public void tilesShowBadgesAndOpenTheirScreens() {
        // A notification count of 3 and a diary count of 10 are stored before the menu reads them.
        app.getSharedPreferences("Student", 0).edit().putInt("notification_count", 3).putInt("diary_count", 10).commit();
        ActivityController<StudentInfoActvity> controller =
                Robolectric.buildActivity(StudentInfoActvity.class, withBean(StudentInfoActvity.class, child())).setup();
        StudentInfoActvity menu = controller.get();
        AdapterView<?> grid = menu.findViewById(R.id.gridView1);
        String[] names = {"Attendance", "Notification", "Test Report", "Organizer", "Notes", "Leave Request", "Fee",
                "Complaint Management", "Gallery", "Delete"};
        // There are nine screens for ten names because the last tile, Delete, opens none.
        Class<?>[] screens = {AttendanceActivity.class, NotificationActivity.class, Test_ReportActivity.class,
                DiaryActivity.class, SubjectsListActivity.class, LeaveRequestActivity.class, FeeActivity.class,
                ComplaintActivity.class, GalleryCategoryActivity.class};
        assertEquals(names.length, grid.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(grid, i, R.id.textView1));
        }
        assertEquals(View.GONE, badge(grid, 0).getVisibility());
        assertEquals("3", ((TextView) badge(grid, 1)).getText().toString());
        // Tile 0 has no count, so its badge is gone. Tile 1 shows 3 as it is, while the diary
        // count of 10 on tile 3 is shown as "10 +".
        assertEquals("10 +", ((TextView) badge(grid, 3)).getText().toString());

        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            Intent started = shadowOf(menu).getNextStartedActivity();
            // Each tile must start its own screen and hand it the same child, student 101, under
            // BEAN.
            assertEquals(names[i], screens[i].getName(), started.getComponent().getClassName());
            assertEquals("101", ((Student_Detail_Bean) started.getParcelableExtra("BEAN")).getStudent_ID());
        }
        // The badges are read again on resume, and by then both are hidden, although the test
        // itself never resets the stored counts.
        controller.pause().resume();
        assertEquals(View.GONE, badge(grid, 1).getVisibility());
        assertEquals(View.GONE, badge(grid, 3).getVisibility());
    }

    @Test
    public void homeAndChildMenuLogOutToLogin() {
        Activity[] screens = {Robolectric.buildActivity(ChildDetailsActvity.class).setup().get(),
                Robolectric.buildActivity(StudentInfoActvity.class, withBean(StudentInfoActvity.class, child())).setup().get()};
        for (Activity screen : screens) {
            // The status is set to 1 before each screen, so each logout is seen clearing it to 0.
            app.getSharedPreferences("Student", 0).edit().putInt("login_status", 1).commit();
            shadowOf(screen).clickMenuItem(R.id.action_logout);
            assertEquals(0, app.getSharedPreferences("Student", 0).getInt("login_status", -1));
            assertEquals(Login_Activity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
