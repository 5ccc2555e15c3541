/*
 * Lists notifications, one row each with school name, date, teacher name and message text from a
 * NotificationBean. Each row view is inflated once and reused through a holder stored in its tag.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.NotificationBean;

import java.util.ArrayList;

public class DailyAdapter extends BaseAdapter {
	ArrayList<NotificationBean> dailyList = new ArrayList<NotificationBean>();
	LayoutInflater inflater;

	public DailyAdapter(Context context, ArrayList<NotificationBean> dailyList) {
		super();
		inflater = LayoutInflater.from(context);
		this.dailyList = dailyList;
	}

	@Override
	public int getCount() {
		return dailyList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the NotificationBean, so callers must index dailyList
		// themselves.
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		// Looks up the four TextViews only on first inflation; recycled rows get them back from
		// the tag.
		if (v == null) {
			v = inflater.inflate(R.layout.daily_details, null);
			holder = new Holder();
			holder.tv_sName = (TextView) v.findViewById(R.id.tv_sname);
			holder.tv_date = (TextView) v.findViewById(R.id.tv_date);
			holder.tv_teacherName = (TextView) v.findViewById(R.id.tv_tname);
			holder.tv_Massage = (TextView) v.findViewById(R.id.tv_massage);

			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.tv_sName.setText(this.dailyList.get(position).getSchool_Name());
		// The row shows the bean's getDate2 value.
		holder.tv_date.setText(this.dailyList.get(position).getDate2());
		holder.tv_teacherName.setText(this.dailyList.get(position).getTeacherName());
		holder.tv_Massage.setText(this.dailyList.get(position).getNotificationmsg());

		return v;
	}

	/**
	 * Only the TextView fields are filled in here.
	 */
	static class Holder {

		ImageView im_sName, im_date, im_tname, im_message;
		TextView tv_sName, tv_date, tv_teacherName, tv_Massage;

	}

}
