/*
 * Checks the attendance calendar reached from the first tile of the child menu. At each step the
 * calendar moves by a month and its heading is checked. The days the grid marks absent are then
 * compared with the stub server's rule for that month. The test waits for this match because the
 * marks arrive from the server after the grid is drawn.
 */
package com.draritia.schoolcare;

import android.widget.GridView;
import android.widget.TextView;

import com.draritia.schoolcare.activities.StudentInfoActvity;
import com.draritia.schoolcare.attendance.AttendanceActivity;

import org.junit.Test;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The attendance calendar opened from the child menu: the month shown, its absent days, previous / next. */
public class AttendanceTest extends ScreenTest {

    /** The stub's rule for student 101. */
    static List<Integer> stubAbsent(YearMonth month) {
        // Three months have fixed lists. Any other month gives day 3 and day 10 plus its month
        // number, so March gives [3, 13] and a December outside 2026 gives [3, 22].
        return Map.of(YearMonth.of(2026, 11), List.of(5, 12, 20), YearMonth.of(2026, 12), List.of(1, 15),
                YearMonth.of(2027, 1), List.of(10)).getOrDefault(month, List.of(3, 10 + month.getMonthValue()));
    }

    static List<Integer> shownAbsent(GridView grid, YearMonth month) {
        // Day-of-week values run from Monday 1 to Sunday 7, so the modulo turns Sunday into 0
        // blanks, and a month starting on a Wednesday gets 3 leading blanks.
        int blanks = month.atDay(1).getDayOfWeek().getValue() % 7;
        assertEquals(7 + blanks + month.lengthOfMonth(), grid.getAdapter().getCount());
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            // Seven header cells and the blanks come first, so day d sits at index 7 + blanks + d
            // - 1; with 3 blanks, day 1 is at index 10.
            TextView cell = (TextView) grid.getAdapter().getView(blanks + 6 + day, null, grid);
            assertEquals(String.valueOf(day), cell.getText().toString());
            if ("absent".equals(cell.getContentDescription())) {
                days.add(day);
            }
        }
        return days;
    }

    @Test
    public void calendarMarksAbsentDaysOfEachMonthShown() {
        StudentInfoActvity menu = start(StudentInfoActvity.class, child());
        shadowOf((GridView) menu.findViewById(R.id.gridView1)).performItemClick(0);
        AttendanceActivity attendance = next(menu, AttendanceActivity.class);
        GridView grid = attendance.findViewById(R.id.material_calendar_gridView);
        TextView name = attendance.findViewById(R.id.material_calendar_month_name);

        YearMonth month = YearMonth.now();
        // The steps show the current month, then the next, back to the current, then the previous,
        // so both buttons and a month on each side of today are covered.
        for (int step : new int[]{0, 1, -1, -1}) {
            if (step != 0) {
                attendance.findViewById(step > 0 ? R.id.material_calendar_next : R.id.material_calendar_previous)
                        .performClick();
            }
            // The chained assignment moves month along and gives the lambda below a variable it
            // may capture.
            YearMonth shown = month = month.plusMonths(step);
            assertEquals(shown.format(DateTimeFormatter.ofPattern("MMMM yyyy")), name.getText().toString());
            waitFor(() -> shownAbsent(grid, shown).equals(stubAbsent(shown)));
        }
    }
}
