/*
 * Keeps the displayed month in static fields that MaterialCalendarAdapter reads to lay out the
 * grid. getInitialCalendarInfo must run first: it stores the ICommunicator and shows the current
 * month. The arrow handlers step one month with year wrap-around and recompute the fields through
 * setMonth. They then refresh the title, the checked cell and the adapter, and report the new
 * month through onMonthSelected.
 */
package com.draritia.schoolcare.attendance;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * The month shown by the attendance calendar (static state shared with MaterialCalendarAdapter) and its navigation.
 */
public class MaterialCalendar {

    /**
     * -1 in these fields means no month has been set yet; setMonth replaces them all.
     */
    static int mMonth = -1;
    static int mYear = -1;
    static int mNumDaysInMonth = -1;
    static int mSelectedDay = -1;
    public static int mCurrentDay = -1;
    public static int mFirstDay = -1;
    /**
     * Null until getInitialCalendarInfo runs; showMonth calls it on every month change.
     */
    static ICommunicator mCommunicator;

    public static void getInitialCalendarInfo(ICommunicator communicator) {
        mCommunicator = communicator;
        Calendar now = Calendar.getInstance();
        setMonth(now.get(Calendar.MONTH), now.get(Calendar.YEAR));
    }

    /**
     * Shows month (0..11) of year: sets mFirstDay (Sunday = 0), mNumDaysInMonth, mCurrentDay (today's day, or -1
     * outside the current month), selects today if shown and drops the absent days of the month shown before.
     */
    static void setMonth(int month, int year) {
        Calendar cal = Calendar.getInstance();
        // Clearing drops the current time fields, so the Calendar holds exactly the first of the
        // month.
        cal.clear();
        cal.set(year, month, 1);
        mMonth = month;
        mYear = year;
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so the result is the number of blank
        // cells before day 1: a month starting on a Wednesday gives 3.
        mFirstDay = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        mNumDaysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.MONTH) == month && now.get(Calendar.YEAR) == year) {
            mCurrentDay = now.get(Calendar.DAY_OF_MONTH);
        } else {
            mCurrentDay = -1;
        }
        mSelectedDay = mCurrentDay;
        if (MaterialCalendarFragment.mSavedEventDays != null) {
            MaterialCalendarFragment.mSavedEventDays.clear();
        }
    }

    static String getMonthName() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mYear, mMonth, 1);
        return cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + mYear;
    }

    /** Day of month at a grid position, or -1 for the weekday headers and the blanks before day 1. */
    static int getDay(int position) {
        // With mFirstDay = 3, positions 0 to 9 give -1, and position 10 gives 10 - 6 - 3 = 1.
        return position >= 7 + mFirstDay ? position - 6 - mFirstDay : -1;
    }

    public static void previousOnClick(ImageView previous, TextView monthName, GridView calendarGrid,
                                       MaterialCalendarAdapter adapter) {
        // Calendar months run from 0 to 11, so January steps back to December of the year before.
        if (mMonth == Calendar.JANUARY) {
            showMonth(Calendar.DECEMBER, mYear - 1, monthName, calendarGrid, adapter);
        } else {
            showMonth(mMonth - 1, mYear, monthName, calendarGrid, adapter);
        }
    }

    public static void nextOnClick(ImageView next, TextView monthName, GridView calendarGrid,
                                   MaterialCalendarAdapter adapter) {
        if (mMonth == Calendar.DECEMBER) {
            showMonth(Calendar.JANUARY, mYear + 1, monthName, calendarGrid, adapter);
        } else {
            showMonth(mMonth + 1, mYear, monthName, calendarGrid, adapter);
        }
    }

    private static void showMonth(int month, int year, TextView monthName, GridView calendarGrid,
                                  MaterialCalendarAdapter adapter) {
        setMonth(month, year);
        monthName.setText(getMonthName());
        calendarGrid.clearChoices();
        if (mCurrentDay != -1) {
            // This is the inverse of getDay: with mFirstDay = 3, today the 15th is checked at 3 +
            // 6 + 15 = 24.
            calendarGrid.setItemChecked(mFirstDay + 6 + mCurrentDay, true);
        }
        adapter.notifyDataSetChanged();
        mCommunicator.onMonthSelected(mMonth, mYear);
    }

    public static void selectCalendarDay(MaterialCalendarAdapter adapter, int position) {
        int day = getDay(position);
        if (day != -1) {
            mSelectedDay = day;
            adapter.notifyDataSetChanged();
        }
    }
}
