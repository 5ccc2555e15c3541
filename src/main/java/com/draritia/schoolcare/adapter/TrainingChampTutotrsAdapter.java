/*
 * Shows tutor entries from a TrainingChampBean list, each row giving name, phone, email, address,
 * city and timings, with a tappable call area. A tap hands the row's bean to the hosting Context
 * through ICall. The same Context supplies the inflater, and rows are recycled through a Holder
 * tag holding all seven views.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare._interface.ICall;
import com.draritia.schoolcare.bean.TrainingChampBean;

import java.util.ArrayList;

public class TrainingChampTutotrsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<TrainingChampBean> tutorsList = new ArrayList<>();
    Context context;
    /**
     * Set from the constructor's Context, so that Context must implement ICall, or the cast throws
     * ClassCastException.
     */
    ICall iCall;

    public TrainingChampTutotrsAdapter(Context con, ArrayList<TrainingChampBean> list) {
        inflater = LayoutInflater.from(con);
        this.tutorsList = list;
        this.context=con;
        iCall= (ICall) context;

    }

    @Override
    public int getCount() {
        return tutorsList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, boxed, not the tutor bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView( final int i, View v, ViewGroup vg) {
        Holder holder;
        if (v == null) {
            // With no parent given, the root's XML layout parameters are not applied.
            v = inflater.inflate(R.layout.training_tutors_adapter, null);
            holder = new Holder();
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            holder.tvPhone = (TextView) v.findViewById(R.id.tvPhone);
            holder.tvEmail = (TextView) v.findViewById(R.id.tvEmail);
            holder.tvAddress = (TextView) v.findViewById(R.id.tvAddress);
            holder.tvCity = (TextView) v.findViewById(R.id.tvCity);
            holder.tvTime = (TextView) v.findViewById(R.id.tvTime);
            holder.callLayout = (LinearLayout) v.findViewById(R.id.callLayout);

            v.setTag(holder);

        } else {
            holder = (Holder) v.getTag();
        }
        // The "" prefix converts the value to a String of any type, so a null shows as "null"
        // rather than failing, and a number is never taken as a resource id by setText(int).
        holder.tvName.setText(""+tutorsList.get(i).getT_name());
        holder.tvPhone.setText(tutorsList.get(i).getT_phone());
        holder.tvEmail.setText(""+tutorsList.get(i).getT_email());
        holder.tvAddress.setText(tutorsList.get(i).getT_address());
        holder.tvCity.setText(""+tutorsList.get(i).getCity());
        holder.tvTime.setText(tutorsList.get(i).getTimings());

        // The listener is replaced on every bind, so a recycled row calls with its current tutor,
        // not the one it first showed.
        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read from the list at tap time, by the position captured for this
                // bind.
                iCall.call(tutorsList.get(i));
            }
        });

        return v;
    }

    static class Holder {
        TextView tvName, tvPhone, tvEmail, tvAddress, tvCity, tvTime;
        LinearLayout callLayout;
    }
}
