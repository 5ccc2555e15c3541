/*
 * Fills a list with fee entries from a FeeDetailBean list, one row per entry showing a serial
 * number, the fee type, the amount and the date. getView inflates fee_details_adapter only when no
 * recycled row is offered. It keeps the four text views in a Holder stored as the row's tag, so
 * later binds skip the findViewById lookups.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.FeeDetailBean;

import java.util.ArrayList;

public class FeeDetailsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list by reference, so the rows reflect
     * whatever that list holds when the view next binds.
     */
    ArrayList<FeeDetailBean> feeList=new ArrayList<>();

    public FeeDetailsAdapter(Context con,ArrayList<FeeDetailBean> list) {
        inflater = LayoutInflater.from(con);
        this.feeList=list;
    }

    @Override
    public int getCount() {
        return feeList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the fee bean at that position.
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
            // With a null parent, the layout root's own layout parameters are not applied, and the
            // list view gives the row default ones.
            v = inflater.inflate(R.layout.fee_details_adapter, null);
            holder = new Holder();
            holder.tvreport1 = (TextView) v.findViewById(R.id.tv_report1);
            holder.tvreport2 = (TextView) v.findViewById(R.id.tv_report2);
            holder.amt = (TextView) v.findViewById(R.id.tvAmount);
            holder.date = (TextView) v.findViewById(R.id.tvDate);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        // Numbering starts at one: position 0 shows " 1.  ", position 4 shows " 5.  ".
        holder.tvreport1.setText(" " + (i + 1) + ".  ");
        holder.tvreport2.setText(feeList.get(i).getType());
        holder.amt.setText(feeList.get(i).getAmount());
        holder.date.setText(feeList.get(i).getDate());
        return v;
    }

    /**
     * Caches a row's views so a recycled row is rebound without searching its hierarchy again.
     */
    static class Holder {
        TextView tvreport1,tvreport2,amt,date;
    }
}
