/*
 * Fills a grid of tiles from OtherBean items, each with a name, an image loaded by Glide and a
 * badge for its count. The count decides whether the badge shows at all and what it reads. The
 * inflater comes from the given activity, and rows are recycled through a Holder kept in the
 * view's tag.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.OtherBean;

import java.util.ArrayList;

public class StudentInfoAdapter extends BaseAdapter {
    FragmentActivity context;
    ArrayList<OtherBean> othersList = new ArrayList<>();
    /**
     * Not read anywhere in this class.
     */
    int imageId[];
    /**
     * Taken from the adapter's own activity.
     */
    private LayoutInflater inflater = null;

    public StudentInfoAdapter(FragmentActivity mainActivity, ArrayList<OtherBean> othersList) {
        this.othersList=othersList;
        context = mainActivity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return othersList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the OtherBean itself for the position.
        return othersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder
    {
        TextView tv;
        ImageView img;
        TextView tvMsgCount;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A Holder is created on every call, but on the recycled path it is discarded for the one
        // stored in the tag.
        Holder holder=new Holder();
        View rowView;
        // A new tile is inflated and tagged only when the grid offers no recycled view.
        if(convertView==null)
        {
            rowView= inflater.inflate(R.layout.gridview_list, null);
            holder.tv=(TextView) rowView.findViewById(R.id.textView1);
            holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
            holder.tvMsgCount = (TextView) rowView.findViewById(R.id.tvMsgCount);
            rowView.setTag(holder);
        }
        else
        {
            holder=(Holder) convertView.getTag();
            rowView=convertView;
        }
        holder.tv.setText(othersList.get(position).getName());

        // A count of 0 or less hides the badge with GONE, so it takes no space in the tile.
        if (othersList.get(position).getCount()>0){
            holder.tvMsgCount.setVisibility(View.VISIBLE);
            // Counts of 10 and above are capped in the label: 12 shows "10 +", while 3 shows "3".
            if (othersList.get(position).getCount()>=10){
                holder.tvMsgCount.setText("10 +");
            }else {
                holder.tvMsgCount.setText(othersList.get(position).getCount()+"");
            }
        }else {
            holder.tvMsgCount.setVisibility(View.GONE);
        }
        // The bean's image value is passed to Glide as an Integer, which Glide loads as an Android
        // resource id.
        Glide.with(context)
                .load(Integer.valueOf(othersList.get(position).getImage()))
                .into(holder.img);
        return rowView;
    }

}
