/*
 * Builds menu-style rows from OthersBean items, each with a title, an icon and a background. The
 * bean supplies resource ids for the icon and background rather than drawables. Each new row's
 * views are cached in a Holder tag so recycled rows skip the findViewById calls.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.OthersBean;

import java.util.ArrayList;

public class OthersListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<OthersBean> othersList = new ArrayList<>();


    public OthersListAdapter(Context con, ArrayList<OthersBean> othersList) {
        inflater = LayoutInflater.from(con);
        this.othersList = othersList;

    }

    @Override
    public int getCount() {
        return othersList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the OthersBean itself for the position.
        return othersList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup vg) {
        Holder holder;
        if (v == null) {
            // No parent is given, so the root's layout parameters in others_list_adapter are not
            // applied.
            v = inflater.inflate(R.layout.others_list_adapter, null);
            holder = new Holder();
            holder.tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            holder.imageView = (ImageView) v.findViewById(R.id.imageView);
            holder.layoutLv = (LinearLayout) v.findViewById(R.id.layoutLv);
            v.setTag(holder);

        } else {
            holder = (Holder) v.getTag();
        }
        holder.tvTitle.setText(othersList.get(i).getTitle());
        // setImageResource takes getImage as a drawable resource id.
        holder.imageView.setImageResource(othersList.get(i).getImage());
        // setBackgroundResource resolves getBgColor as a resource id, so it must name a color or
        // drawable resource, not a raw ARGB value.
        holder.layoutLv.setBackgroundResource(othersList.get(i).getBgColor());
        return v;
    }

    static class Holder {
        TextView tvTitle;
        ImageView imageView;
        LinearLayout layoutLv;
    }
}
