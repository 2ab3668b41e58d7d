/*
 * Lists wallet income and expense records, reusing ObBaseuserModel rows whose name is shown as the
 * entry type, together with the amount plus the yuan unit and the time.
 */
package com.prinonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinonex.R;
import com.prinonex.bean.ObBaseuserModel;

import java.util.List;

/** 我的钱包收支记录 **/
public class MyWallAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ObBaseuserModel> list;

	public MyWallAdapter(Context context, List<ObBaseuserModel> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no records.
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
		// New rows cache the three text views in a ViewHolder tag; recycled rows reuse them and
		// only the texts are reset.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_wallet, parent, false);
			holder.typeText = (TextView) convertView.findViewById(R.id.text_type);
			holder.moneyText = (TextView) convertView.findViewById(R.id.text_money);
			holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.typeText.setText(list.get(position).getName());
		// The amount is shown as given with "元" appended, so "12.50" becomes "12.50元"; no number
		// parsing or formatting is done.
		holder.moneyText.setText(list.get(position).getMoney() + "元");
		holder.timeText.setText(list.get(position).getAddtime());
		return convertView;
	}

	class ViewHolder {
		TextView typeText; // 收支名目
		TextView moneyText; // 金额
		TextView timeText; // 时间
	}

}
