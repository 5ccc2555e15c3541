/*
 * Runs the static calendar through one Robolectric test. It sets a month, steps backward and
 * forward across year ends, and records each month that the communicator reports. It then checks
 * the first-day offset, the day count and the adapter cells for chosen months.
 */
package com.draritia.schoolcare.attendance;

import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The attendance calendar's month arithmetic: year change, first-day offset, month length, grid positions. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCalendarTest {

    @Test
    public void monthArithmetic() {
        Context app = RuntimeEnvironment.getApplication();
        TextView name = new TextView(app);
        GridView grid = new GridView(app);
        MaterialCalendarAdapter adapter = new MaterialCalendarAdapter(app);
        List<String> loaded = new ArrayList<>();
        // The month arrives zero-based, so January is recorded as "2024/0". Only the three clicks
        // are expected to report; the setMonth calls add no entry.
        MaterialCalendar.mCommunicator = (month, year) -> loaded.add(year + "/" + month);

        MaterialCalendar.setMonth(Calendar.JANUARY, 2024);
        MaterialCalendar.previousOnClick(null, name, grid, adapter);
        assertEquals("December 2023", name.getText().toString());
        MaterialCalendar.nextOnClick(null, name, grid, adapter);
        MaterialCalendar.setMonth(Calendar.DECEMBER, 2024);
        MaterialCalendar.nextOnClick(null, name, grid, adapter);
        assertEquals("January 2025", name.getText().toString());
        assertEquals(List.of("2023/11", "2024/0", "2025/0"), loaded);

        MaterialCalendar.setMonth(Calendar.SEPTEMBER, 2024);
        // September 2024 begins on a Sunday, so the offset is 0 and "1" sits at index 7, right
        // after the seven weekday headers.
        assertEquals(0, MaterialCalendar.mFirstDay);
        assertEquals("1", adapter.getItem(7));
        MaterialCalendar.setMonth(Calendar.FEBRUARY, 2023);
        assertEquals(28, MaterialCalendar.mNumDaysInMonth);
        MaterialCalendar.setMonth(Calendar.FEBRUARY, 2024);
        // February 2024 begins on a Thursday, which is four cells after Sunday. In a leap year the
        // grid holds 40 cells.
        assertEquals(4, MaterialCalendar.mFirstDay);
        assertEquals(29, MaterialCalendar.mNumDaysInMonth);
        assertEquals(7 + 4 + 29, adapter.getCount());
        assertEquals("Sat", adapter.getItem(6));
        // Index 10 is the fourth of the four blanks (7 + 3), so it is empty and disabled.
        assertEquals("", adapter.getItem(10));
        assertFalse(adapter.isEnabled(10));
        // Day d sits at index 7 + 4 + d - 1. Day 1 is at 11, and day 29 is at 39, the last of the
        // 40 cells.
        assertEquals("1", adapter.getItem(4 + 6 + 1));
        assertEquals("29", adapter.getItem(4 + 6 + 29));
    }
}
