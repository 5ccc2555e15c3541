/*
 * Draws a complaint conversation as chat bubbles, one row per CchatBean message showing its text
 * and time. Rows whose user type is "user" get the outgoing bubble and sit to the right. All other
 * rows get the incoming bubble and sit to the left. The background is set through whichever
 * drawable API matches the device's Android version.
 */
package com.draritia.schoolcare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.activities.ComplaintchatActivity;
import com.draritia.schoolcare.bean.CchatBean;

import java.util.ArrayList;

public class ComplaintChatAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's list; rows read the caller's list directly.
	 */
	ArrayList<CchatBean> commentList = new ArrayList<CchatBean>();
	LayoutInflater inflater;
	Context context;
	String id;

	public ComplaintChatAdapter(ComplaintchatActivity context, ArrayList<CchatBean> commentbeanlist, String id) {
		super();
		inflater = LayoutInflater.from(context);
		this.commentList = commentbeanlist;
		this.context = context;
		this.id = id;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the message bean.
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.chatdatalist, null);
			holder = new Holder();
			holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
			holder.tv_comment = (TextView) v.findViewById(R.id.tv_comment);
			holder.ly_shap = (LinearLayout) v.findViewById(R.id.ly_shap);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.tv_comment.setText(commentList.get(position).getMessage());
		holder.tv_time.setText(commentList.get(position).getDate_time());
		// View.setBackground only exists from API 16, so older devices use the deprecated
		// setBackgroundDrawable and Resources.getDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			// An 80 pixel left margin pushes the user's own messages to the right; every other
			// sender gets an 80 pixel right margin instead.
			if (commentList.get(position).getUser_type().equals("user")) {
				// Margins are changed on the existing layout params and set back, so a recycled
				// row's earlier margins are always overwritten.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ly_shap.getLayoutParams();
				params.setMargins(80, 0, 0, 0); // substitute parameters for
				// left, top, right, bottom
				holder.ly_shap.setLayoutParams(params);
				holder.ly_shap.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.shape_bg_outgoing_bubble));
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ly_shap.getLayoutParams();
				params.setMargins(0, 0, 80, 0); // substitute parameters for
				// left, top, right, bottom
				holder.ly_shap.setLayoutParams(params);
				holder.ly_shap.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.shape_bg_incoming_bubble));
			}
		} else {
			// Same layout as the branch above, loading the drawable through ContextCompat.
			if (commentList.get(position).getUser_type().equals("user")) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ly_shap.getLayoutParams();
				params.setMargins(80, 0, 0, 0); // substitute parameters for
				// left, top, right, bottom
				holder.ly_shap.setLayoutParams(params);
				holder.ly_shap.setBackground(ContextCompat.getDrawable(context,
						R.drawable.shape_bg_outgoing_bubble));
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ly_shap.getLayoutParams();
				params.setMargins(0, 0, 80, 0); // substitute parameters for
				// left, top, right, bottom
				holder.ly_shap.setLayoutParams(params);
				holder.ly_shap.setBackground(ContextCompat.getDrawable(context,
						R.drawable.shape_bg_incoming_bubble));
			}
		}

		return v;
	}

	/**
	 * Caches the text and bubble views so recycled rows skip findViewById.
	 */
	static class Holder {
		TextView tv_comment, tv_time;
		LinearLayout ly_shap;
	}
}
