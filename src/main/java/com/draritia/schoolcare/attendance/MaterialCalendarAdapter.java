/*
 * Turns the static month fields of MaterialCalendar into grid cells, asking
 * MaterialCalendar.getDay for each position's day. getView styles each cell by priority: blank or
 * header first, then absent, selected and today.
 */
package com.draritia.schoolcare.attendance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritia.schoolcare.R;

/**
 * Grid of the month in MaterialCalendar: 7 weekday headers, mFirstDay blanks, then the days; absent days (those in
 * MaterialCalendarFragment.mSavedEventDays) are drawn red.
 */
public class MaterialCalendarAdapter extends BaseAdapter {

    static final String[] WEEK_DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    LayoutInflater inflater;

    public MaterialCalendarAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With mFirstDay = 3 and a 30-day month, this gives 7 + 3 + 30 = 40 cells.
        return 7 + MaterialCalendar.mFirstDay + MaterialCalendar.mNumDaysInMonth;
    }

    @Override
    public Object getItem(int position) {
        if (position < 7) {
            return WEEK_DAYS[position];
        }
        int day = MaterialCalendar.getDay(position);
        return day == -1 ? "" : String.valueOf(day);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the grid consult isEnabled, so headers and blanks cannot be
        // tapped.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return MaterialCalendar.getDay(position) != -1;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Cells are recycled, so every branch below resets color and background, and the content
        // description is cleared first; otherwise an old cell's red absent style would linger.
        if (v == null) {
            v = inflater.inflate(R.layout.material_calendar_day, parent, false);
        }
        TextView dayTv = (TextView) v.findViewById(R.id.material_calendar_day);
        int day = MaterialCalendar.getDay(position);
        dayTv.setText((String) getItem(position));
        // Only the seven weekday headers are bold.
        dayTv.setTypeface(null, position < 7 ? Typeface.BOLD : Typeface.NORMAL);
        dayTv.setContentDescription(null);
        // The order of the branches sets priority: an absent day stays red even when it is
        // selected or is today.
        if (day == -1) {
            dayTv.setTextColor(Color.parseColor("#757575"));
            dayTv.setBackgroundResource(0);
        } else if (MaterialCalendarFragment.mSavedEventDays != null
                && MaterialCalendarFragment.mSavedEventDays.contains(day)) {
            dayTv.setTextColor(Color.WHITE);
            dayTv.setBackgroundResource(R.drawable.material_calendar_absent);
            dayTv.setContentDescription("absent");
        } else if (day == MaterialCalendar.mSelectedDay) {
            dayTv.setTextColor(Color.WHITE);
            dayTv.setBackgroundResource(R.drawable.material_calendar_selected);
        } else if (day == MaterialCalendar.mCurrentDay) {
            dayTv.setTextColor(Color.parseColor("#3F51B5"));
            dayTv.setBackgroundResource(R.drawable.material_calendar_today);
        } else {
            dayTv.setTextColor(Color.parseColor("#212121"));
            dayTv.setBackgroundResource(0);
        }
        return v;
    }
}
