/*
 * Shows notice-board messages from a NoticeBoardBean list as numbered rows. It inflates
 * notice_board_adapter once per new row and caches its two text views in a Holder tag, so recycled
 * rows are rebound without lookups.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.NoticeBoardBean;

import java.util.ArrayList;

public class NoticeBoardAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Holds the caller's list by reference after construction, not a copy.
     */
    ArrayList<NoticeBoardBean> noticeList=new ArrayList<>();

    public NoticeBoardAdapter(Context con,ArrayList<NoticeBoardBean> list) {
        inflater = LayoutInflater.from(con);
        this.noticeList=list;
    }

    @Override
    public int getCount() {
        return noticeList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the notice bean.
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
            // The null parent means the layout's root layout parameters are dropped at inflation.
            v = inflater.inflate(R.layout.notice_board_adapter, null);
            holder = new Holder();
            holder.tvreport1 = (TextView) v.findViewById(R.id.tv_report1);
            holder.tvreport2 = (TextView) v.findViewById(R.id.tv_report2);
            v.setTag(holder);

        } else {
            holder = (Holder) v.getTag();
        }
        // Numbering begins at one, so the first notice reads " 1.  ".
        holder.tvreport1.setText(" " + (i + 1) + ".  ");
        holder.tvreport2.setText(noticeList.get(i).getNoticeMsg());
        return v;
    }

    static class Holder {
        TextView tvreport1,tvreport2;
    }
}
