/*
 * Binds notifications to rows of the notification_details layout, each showing a date, a school
 * name and the message text. The three text views are found once per new row and kept in a Holder
 * tag for reuse when the list recycles the row.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.NotificationBean;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * The constructor swaps this for the caller's list, held by reference.
     */
    ArrayList<NotificationBean> notificationlist = new ArrayList<>();


    public NotificationAdapter(Context con, ArrayList<NotificationBean> notificationlist) {
        inflater = LayoutInflater.from(con);
        this.notificationlist = notificationlist;

    }

    @Override
    public int getCount() {
        return notificationlist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the NotificationBean at that position, unlike NotesAdapter, which returns the
        // position.
        return notificationlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup vg) {
        Holder holder;
        if (v == null) {
            // Inflating with a null parent drops the root's XML layout parameters.
            v = inflater.inflate(R.layout.notification_details, null);
            holder = new Holder();
            holder.tv_ndate = (TextView) v.findViewById(R.id.tv_notdate);
            holder.tv_notisclname = (TextView) v.findViewById(R.id.tv_notisclname);
            holder.tv_notimessage = (TextView) v.findViewById(R.id.tv_notimessage);
            v.setTag(holder);

        } else {
            holder = (Holder) v.getTag();

        }
        // The date shown comes from getDate2 on the bean.
        holder.tv_ndate.setText(notificationlist.get(i).getDate2());
        holder.tv_notisclname.setText(notificationlist.get(i).getSchool_Name());
        holder.tv_notimessage.setText(notificationlist.get(i).getNotificationmsg());
        return v;
    }

    static class Holder {
        TextView tv_ndate, tv_notisclname, tv_notimessage;

    }
}
