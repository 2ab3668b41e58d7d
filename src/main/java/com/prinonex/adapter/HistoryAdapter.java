/*
 * Displays past parcel lookups, one recycled row per OrderQuery with the company name and tracking
 * number, each after a fixed Chinese label.
 */
package com.prinonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinonex.R;
import com.prinonex.bean.OrderQuery;

import java.util.List;

/** 查件历史记录 **/
public class HistoryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<OrderQuery> list;

	public HistoryAdapter(Context context, List<OrderQuery> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows an empty history.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are found once per new row and cached in the tag; later binds only reset the two
		// texts.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_history, parent, false);
			holder.companyText = (TextView) convertView.findViewById(R.id.text_company);
			holder.orderidText = (TextView) convertView.findViewById(R.id.text_orderid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// String concatenation turns a null name or number into the text "null" after the label,
		// e.g. "快递公司：null".
		holder.companyText.setText("快递公司：" + list.get(position).getName());
		holder.orderidText.setText("快递单号：" + list.get(position).getNumber());
		return convertView;
	}

	class ViewHolder {
		TextView companyText; // 快递公司
		TextView orderidText; // 快递单号
	}

}
