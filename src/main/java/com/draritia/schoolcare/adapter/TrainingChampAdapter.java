/*
 * Lists tests from a ReportBean list, each row pairing "Test : " plus the test id with the test
 * name. Rows come from training_champ_adapter and cache their two text views in a Holder tag so
 * recycled rows skip the lookups.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.ReportBean;

import java.util.ArrayList;

public class TrainingChampAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Replaced by the caller's list, held by reference, when the adapter is constructed.
     */
    ArrayList<ReportBean> reportList=new ArrayList<>();

    public TrainingChampAdapter(Context con,ArrayList<ReportBean> list) {
        inflater = LayoutInflater.from(con);
        this.reportList=list;
    }

    @Override
    public int getCount() {
        return reportList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, boxed, rather than the ReportBean.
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
            // The null parent drops the layout's root layout parameters.
            v = inflater.inflate(R.layout.training_champ_adapter, null);
            holder = new Holder();
            holder.tvreport1 = (TextView) v.findViewById(R.id.tv_report1);
            holder.tvreport2 = (TextView) v.findViewById(R.id.tv_report2);
            v.setTag(holder);

        } else {
            holder = (Holder) v.getTag();
        }
        // String concatenation turns the id into text of any type, so an id of 7 reads "Test : 7".
        holder.tvreport1.setText("Test : "+reportList.get(i).getT_id());
        holder.tvreport2.setText(reportList.get(i).getTestName());
        return v;
    }

    static class Holder {
        TextView tvreport1,tvreport2;
    }
}
