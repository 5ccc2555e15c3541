/*
 * Shows numbered school names and narrows them by a search text. The constructor fills the static
 * allSchools copy from the given list. filter then rebuilds the displayed list from that copy and
 * calls notifyDataSetChanged to redraw. Because allSchools is static, every instance filters
 * against the list of the most recently constructed adapter.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.SchoolListBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * School list with text filtering. Filtering reads from the static allSchools copy, which the
 * constructor fills.
 */
public class SchoolListAdapter extends BaseAdapter {


    LayoutInflater inflater;
    ArrayList<SchoolListBean> schoolList=new ArrayList<>();
    /**
     * Static, so it is shared by all instances and outlives any one adapter.
     */
    public static ArrayList<SchoolListBean> allSchools = new ArrayList<>();
    public SchoolListAdapter(Context con,ArrayList<SchoolListBean> list) {
        inflater = LayoutInflater.from(con);
        this.schoolList=list;
        // Replaces the static list, so a list opened again does not repeat the schools.
        allSchools = new ArrayList<>(schoolList);
    }

    @Override
    public int getCount() {
        return schoolList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, boxed, rather than the school bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        Holder holder;
        if (v == null) {
            // Inflated with a null parent, so the root's XML layout parameters are not applied.
            v = inflater.inflate(R.layout.school_list_adapter, null);
            holder = new Holder();
            holder.tvreport1 = (TextView) v.findViewById(R.id.tv_report1);
            holder.tvreport2 = (TextView) v.findViewById(R.id.tv_report2);
            v.setTag(holder);

        } else {
            holder = (Holder) v.getTag();
        }
        // Numbering follows the filtered order and starts at one, so the first match shows " 1.
        // ".
        holder.tvreport1.setText(" " + (i + 1) + ".  ");
        holder.tvreport2.setText(schoolList.get(i).getSchoolName());
        return v;
    }
    /**
     * Lowercases the query with the default locale, then refills schoolList with the schools whose
     * lowercased name contains it. For example, "st" keeps "St Mary" and "Westfield". A query of
     * exactly one character, such as "a", restores every school without matching. An empty query
     * falls through to the loop, where contains("") is true, so it also keeps all schools.
     */
    public void filter(String charText) {
        charText = charText
                .toLowerCase(Locale.getDefault());
        // schoolList is the caller's list by reference, so clearing and refilling it also changes
        // the caller's list.
        schoolList.clear();
        if (charText.length() == 1) {

            schoolList.addAll(allSchools);

        } else {
            System.out.println("..////  charText else " + charText);
            System.out.println("..////  charText allSchools " + allSchools.size());
            for (SchoolListBean wp : allSchools) {
                System.out.println("..////  charText " + wp.getSchoolCode());
                // Matching is a substring test against the lowercased name, so the query can
                // appear anywhere in the name.
                if (wp.getSchoolName().toLowerCase().contains(charText)) {
                    System.out.println("..////  charText " + charText);
                    schoolList.add(wp);
                }
            }
        }
        // Needed so the list view re-reads getCount and rebinds rows after the contents change.
        notifyDataSetChanged();
    }

    static class Holder {
        TextView tvreport1,tvreport2;
    }
}
