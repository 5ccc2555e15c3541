/*
 * Shows server images, each loaded by Glide from its link, with a download button on every row.
 * The button sends the image's link and file name back through Downloadcall. The one Context given
 * to the constructor serves as the inflater source, the Glide scope and the download callback.
 * Rows are recycled through a Holder kept in each view's tag.
 */
package com.draritia.schoolcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draritia.schoolcare.R;
import com.draritia.schoolcare._interface.Downloadcall;
import com.draritia.schoolcare.bean.ImageBean;

import java.util.ArrayList;

public class ImagesAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context mContext;
    ArrayList<ImageBean> ItemList = new ArrayList<>();
    Downloadcall downloadcall;

    public ImagesAdapter(Context con, ArrayList<ImageBean> list) {
        inflater = LayoutInflater.from(con);
        this.ItemList = list;
        this.mContext = con;
        // The cast requires the Context passed in to implement Downloadcall; any other Context
        // makes the constructor throw ClassCastException.
        downloadcall = (Downloadcall) mContext;

    }

    @Override
    public int getCount() {
        return ItemList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the ImageBean itself, not just its position.
        return ItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        final Holder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.image_list, null);
            holder = new Holder();
            holder.im_server = (ImageView) v.findViewById(R.id.im_server);
            holder.im_download = (ImageView) v.findViewById(R.id.im_download);
            v.setTag(holder);

        } else {
            holder = (Holder) v.getTag();
        }
        // Glide first shows a half-size thumbnail, then cross-fades to the full image, and
        // DiskCacheStrategy.ALL caches both the source and the resized result on disk.
        Glide.with(mContext).load(ItemList.get(position).getImagelink()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.im_server);

        // A fresh listener is set on every bind and replaces the one left by the row's earlier
        // item, so a recycled row always reports its current position.
        holder.im_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the item at click time, so it uses whatever the list holds at that index
                // then.
                downloadcall.dwncall(ItemList.get(position).getImagelink(), ItemList.get(position).getImage_filename());
            }
        });
        return v;

    }

    static class Holder {
        ImageView im_server, im_download;

    }
}
