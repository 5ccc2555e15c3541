/*
 * Lists note messages taken from NotificationBean items as numbered rows, reusing the
 * notice_board_adapter layout. A Holder stored in each row's tag lets recycled rows skip the view
 * lookups. Only getNotificationmsg is shown from each bean.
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

public class NotesAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<NotificationBean> notesList = new ArrayList<>();

    public NotesAdapter(Context con, ArrayList<NotificationBean> list) {
        inflater = LayoutInflater.from(con);
        this.notesList = list;
    }

    @Override
    public int getCount() {
        return notesList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, boxed, rather than the NotificationBean.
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
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            v = inflater.inflate(R.layout.notice_board_adapter, null);
            holder = new Holder();
            holder.tvreport1 = (TextView) v.findViewById(R.id.tv_report1);
            holder.tvreport2 = (TextView) v.findViewById(R.id.tv_report2);
            v.setTag(holder);

        } else {
            holder = (Holder) v.getTag();
        }
        // The serial number is the position plus one: position 2 shows " 3.  ".
        holder.tvreport1.setText(" " + (i + 1) + ".  ");
        holder.tvreport2.setText(notesList.get(i).getNotificationmsg());
        return v;
    }

    static class Holder {
        TextView tvreport1, tvreport2;
    }
}
