/*
 * Shows a list of children, one row each with name, registration number, school and standard taken
 * from a Student_Detail_Bean. The list passed in is kept by reference, so changes to it appear
 * only after the list view redraws.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.Student_Detail_Bean;

import java.util.ArrayList;

public class ChildrenListAdapter extends BaseAdapter {
	ArrayList<Student_Detail_Bean> childrenList = new ArrayList<Student_Detail_Bean>();
	LayoutInflater inflater;

	public ChildrenListAdapter(Context context, ArrayList<Student_Detail_Bean> childrenList) {
		super();
		inflater = LayoutInflater.from(context);
		this.childrenList = childrenList;
	}

	@Override
	public int getCount() {
		return childrenList.size();
	}

	@Override
	public Object getItem(int position) {
		return childrenList.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as its id.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		// On first inflation the four TextViews are looked up once and stored in the view's tag;
		// recycled rows read them back from the tag.
		if (v == null) {
			v = inflater.inflate(R.layout.childern_list_adapter, null);
			holder = new Holder();
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			holder.tvRegNo = (TextView) v.findViewById(R.id.tvRegNo);
			holder.tvSchoolName = (TextView) v.findViewById(R.id.tvSchoolName);
			holder.tvStd = (TextView) v.findViewById(R.id.tvStd);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.tvName.setText(this.childrenList.get(position).getStudent_Name());
		holder.tvRegNo.setText(this.childrenList.get(position).getReg_no());
		holder.tvSchoolName.setText(this.childrenList.get(position).getSchool_Name());
		holder.tvStd.setText(this.childrenList.get(position).getStandard());
		return v;
	}

	/**
	 * Caches child views so findViewById is not repeated for every bound row.
	 */
	static class Holder {
		TextView tvName;
		TextView tvRegNo;
		TextView tvSchoolName;
		TextView tvStd;
	}
}
