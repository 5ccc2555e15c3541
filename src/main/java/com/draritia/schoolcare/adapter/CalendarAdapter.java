/*
 * Builds one grid cell per day of a single month and draws each cell with its day number and
 * weekday. The constructor moves the caller's calendar to day 1, records the original day as the
 * current date, and then calls refreshDays. refreshDays fills the static dayString list with one
 * CalendarBean per day, each holding a yyyy-MM-dd date and a three-letter weekday. getView reads
 * those beans by position, colours Sundays red, highlights the current date, and shows an icon for
 * dates found in items. setSelected highlights one tapped cell at a time.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.icu.util.GregorianCalendar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.CalendarBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
	private Context mContext;

	public GregorianCalendar pmonth;
	/**
	 * Day cursor for refreshDays; it starts as a copy of month and ends one day past the month's
	 * last day.
	 */
	public java.util.GregorianCalendar pmonthmaxset;
	/**
	 * Copied before the constructor moves month to day 1, so it keeps the day the caller passed
	 * in.
	 */
	private java.util.GregorianCalendar selectedDate;
	String itemvalue, curentDateString;
	DateFormat df;

	private ArrayList<String> items;
	/**
	 * Static, so every instance shares it; each constructor replaces it and each refreshDays
	 * empties and refills it.
	 */
	public static List<CalendarBean> dayString;
	/**
	 * The one cell currently drawn as selected, so the next selection can restore its background.
	 */
	private View previousView;

	/**
	 * The same object the caller passed in, not a copy, so changing its day also changes the
	 * caller's calendar.
	 */
	private Calendar month;

	public CalendarAdapter(Context c, java.util.GregorianCalendar monthCalendar) {
		CalendarAdapter.dayString = new ArrayList<CalendarBean>();
		Locale.setDefault(Locale.US);
		month = monthCalendar;
		selectedDate = (java.util.GregorianCalendar) monthCalendar.clone();
		mContext = c;
		month.set(GregorianCalendar.DAY_OF_MONTH, 1);
		// Must be assigned before refreshDays runs, because refreshDays calls items.clear().
		this.items = new ArrayList<String>();
		df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		curentDateString = df.format(selectedDate.getTime());
		refreshDays();
	}

	/**
	 * Pads one-character entries in place in the caller's list, so "5" becomes "05"; longer
	 * entries are left alone.
	 */
	public void setItems(ArrayList<String> items) {
		for (int i = 0; i != items.size(); i++) {
			if (items.get(i).length() == 1) {
				items.set(i, "0" + items.get(i));
			}
		}
		// Keeps the caller's list itself, so a later refreshDays empties that same list.
		this.items = items;
	}

	public int getCount() {
		return dayString.size();
	}

	public Object getItem(int position) {
		return dayString.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	// create a new view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is offered and inflates a new one only when none is.
		View v = convertView;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.calendar_item, null);
		}
		TextView dayView = (TextView) v.findViewById(R.id.date);
		TextView dayView1 = (TextView) v.findViewById(R.id.day);
		String[] separatedTime = null;
		String gridvalue = null;
		// separate the day of month
		separatedTime = (dayString.get(position).getDate()).split("-");
		// Takes the day part of the yyyy-MM-dd string and strips leading zeros, so a day part of
		// "07" shows as "7".
		gridvalue = separatedTime[2].replaceFirst("^0*", "");
		// Both branches set a colour so a recycled cell never keeps the colour of the day it
		// showed before.
		if (dayString.get(position).getDay().equals("Sun")) {
			dayView.setTextColor(Color.RED);
			dayView1.setTextColor(Color.RED);
		} else {
			dayView.setTextColor(Color.BLUE);
			dayView1.setTextColor(Color.BLUE);
		}
		// Only the date the adapter was built with gets the current-date background.
		if (dayString.get(position).getDate().equals(curentDateString)) {
			v.setBackgroundResource(R.drawable.calendar_cel_current_date);
		} else {
			v.setBackgroundResource(R.drawable.list_item_background); // set
																		// the
																		// default
																		// background
		}
		dayView.setText(gridvalue);
		dayView1.setText(dayString.get(position).getDay());
		// create date string for comparison
		String date = dayString.get(position).getDate();
		if (date.length() == 1) {
			date = "0" + date;
		}
		String monthStr = "" + (month.get(Calendar.MONTH) + 1);
		if (monthStr.length() == 1) {
			monthStr = "0" + monthStr;
		}
		// show icon if date is not empty and it exists in the items array
		ImageView iw = (ImageView) v.findViewById(R.id.date_icon1);
		// The icon shows only when items holds exactly the same yyyy-MM-dd string as this cell.
		if (date.length() > 0 && items != null && items.contains(date)) {
			iw.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, not GONE, so the icon keeps its space and the cell layout stays the same.
			iw.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	/**
	 * Restores the previous selection to the default background, then highlights this view and
	 * remembers it.
	 */
	public View setSelected(View view) {
		if (previousView != null) {
			previousView.setBackgroundResource(R.drawable.list_item_background);
		}
		previousView = view;
		view.setBackgroundResource(R.drawable.calendar_cel_selectl);
		return view;
	}

	/**
	 * Also empties items, which drops any dates set through setItems.
	 */
	public void refreshDays() {
		// clear items
		items.clear();
		dayString.clear();
		Locale.setDefault(Locale.US);
		// Walks a clone so month stays on day 1 for the next refresh.
		pmonthmaxset = (java.util.GregorianCalendar) month.clone();
		// limit the number of days in a month
		int mnthlength = month.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

		String dte = null;

		for (int i = 0; i < mnthlength; i++) {
			CalendarBean bean = new CalendarBean();
			df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			itemvalue = df.format(pmonthmaxset.getTime());

			int dte1 = pmonthmaxset.get(Calendar.DAY_OF_WEEK);

			// The weekday is read before advancing, so each bean pairs a date with its own
			// weekday.
			pmonthmaxset.add(GregorianCalendar.DATE, 1);

			System.out.println("itemvalue  : " + itemvalue);
			System.out.println("It's   !" + dte1);

			switch (dte1) {
			case Calendar.SUNDAY:
				// Current day is Sunday
				dte = "Sun";
				System.out.println("It's SUNDAY !");
				break;

			case Calendar.MONDAY:
				// Current day is Monday
				dte = "Mon";
				System.out.println("It's MONDAY !");
				break;
			case Calendar.TUESDAY:
				dte = "Tue";
				System.out.println("It's TUESDAY !");
				break;
			case Calendar.WEDNESDAY:
				dte = "Wed";
				System.out.println("It's WEDNESDAY !");
				break;
			case Calendar.THURSDAY:
				dte = "Thu";
				System.out.println("It's THURSDAY !");
				break;
			case Calendar.FRIDAY:
				dte = "Fri";
				System.out.println("It's FRIDAY !");
				break;
			case Calendar.SATURDAY:
				dte = "Sat";
				System.out.println("It's SATURDAY !");
				break;

			}

			bean.setDate(itemvalue);
			bean.setDay(dte);
			// Beans are appended in day order, so list position 0 is day 1.
			dayString.add(bean);
		}
	}
}
