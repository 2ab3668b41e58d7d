/*
 * Shows the comments on a courier, one recycled row per Comment with the reviewer's nickname, a
 * star rating, the comment text and its time.
 */
package com.prinonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prinonex.R;
import com.prinonex.bean.Comment;

import java.util.List;

/** 快递员详情中的评价列表 **/
public class CourierInfoAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Comment> list;

	public CourierInfoAdapter(Context context, List<Comment> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as no comments.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows inflate the comment layout and cache its four views in a ViewHolder; recycled
		// rows take the holder back from the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_courier_comment, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			holder.contextText = (TextView) convertView.findViewById(R.id.text_context);
			holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = list.get(position);
		holder.nameText.setText(comment.getNickname());
		// The star count arrives as a string. A null or non-numeric value makes parseFloat throw,
		// and the row then shows zero stars, so a recycled row never keeps the previous rating;
		// "4.5" sets a rating of 4.5.
		try {
			holder.ratingBar.setRating(Float.parseFloat(comment.getEvaluation_star()));
		} catch (Exception e) {
			holder.ratingBar.setRating(0);
		}
		holder.contextText.setText(comment.getContext());
		holder.timeText.setText(comment.getAddtime());
		return convertView;
	}

	class ViewHolder {
		TextView nameText; // 评价人
		RatingBar ratingBar; // 评价星数
		TextView contextText; // 评价内容
		TextView timeText; // 评价时间
	}

}
