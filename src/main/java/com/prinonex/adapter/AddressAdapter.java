/*
 * Backs a list of regions, showing each Address name in a recycled row and handing every bound row
 * to an optional AdapterListener so the caller can adjust it per position.
 */
package com.prinonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinonex.R;
import com.prinonex.bean.Address;

import java.util.List;

/** 省市区列表 **/
public class AddressAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Address> list;
	private AdapterListener listener;

	public AddressAdapter(Context context, List<Address> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	public void setAdapterListener(AdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getItem or getView for a
		// position.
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
		// Only new rows are inflated and have their text view cached in a ViewHolder tag; recycled
		// rows reuse the cached view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_address, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameText.setText(list.get(position).getName());
		// Runs after the name is set, on every bind including recycled rows, so anything the
		// listener sets on a row stays there for the row's next use unless it sets it again.
		if (listener != null) {
			listener.setItem(position, convertView);
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameText; // 地区名称
	}

}
