/*
 * Lists express companies for single selection. Each row shows a company name and a checked or
 * unchecked image taken from that Express's checked flag, and an optional AdapterListener receives
 * every bound row. The adapter itself never changes the flags; it only draws them.
 */
package com.prinonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonex.R;
import com.prinonex.bean.Express;

import java.util.List;

/** 快递公司列表（单选） **/
public class ExpressAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Express> list;
	private AdapterListener listener;

	public ExpressAdapter(Context context, List<Express> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	public void setAdapterListener(AdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_express, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.stkd_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameText.setText(list.get(position).getName());
		// Both branches set an image, so a recycled row never keeps the previous item's mark.
		if (list.get(position).isChecked()) {
			holder.checkImage.setImageResource(R.drawable.pc_check);
		} else {
			holder.checkImage.setImageResource(R.drawable.pc_no_check);
		}
		// Runs after the row is filled, on new and recycled rows alike, so the caller can adjust
		// the finished row for this position.
		if (listener != null) {
			listener.setItem(position, convertView);
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameText; // 快递公司名称
		ImageView checkImage; // 选中标记
	}

}
