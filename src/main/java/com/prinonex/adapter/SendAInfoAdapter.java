/*
 * Lists saved contacts (name, phone, address) and marks the one whose default flag is "1". The
 * modify control on each row opens ModifyActivity with that row's entry and the contact type set
 * through setConttype. The type is read when the control is tapped, so callers should set it
 * before then.
 */
package com.prinonex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinonex.R;
import com.prinonex.bean.SenderToInfo;
import com.prinonex.senda.ModifyActivity;

import java.util.List;

public class SendAInfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater ;
	private List<SenderToInfo> list ;
	private Context mContext ;
	/**
	 * Passed through unchanged to ModifyActivity; it stays null until setConttype is called.
	 */
	private String conttype ;

	public SendAInfoAdapter(Context context ,List<SenderToInfo> list ){
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context ;
		this.list = list;
	}
	
	public void setConttype(String conttype){
		this.conttype = conttype ;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	@Override
	public Object getItem(int position) {
		// getItem returns null; the item id is the position.
		return null ;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		if(convertView == null){
			holder = new ViewHolder() ;
			convertView = mInflater.inflate(R.layout.item_send_a_info, null);
			holder.namtText = (TextView)convertView.findViewById(R.id.send_a_name);
			holder.phoneText = (TextView)convertView.findViewById(R.id.send_a_phone);
			holder.addressText = (TextView)convertView.findViewById(R.id.send_a_address);
			holder.checkOKText = (CheckBox)convertView.findViewById(R.id.checkOk);
			holder.modifiyText = (TextView)convertView.findViewById(R.id.bt_modify);
			holder.txtDefault = (TextView)convertView.findViewById(R.id.txt_default);
			convertView.setTag(holder) ;
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.namtText.setText(list.get(position).getName());
		holder.phoneText.setText(list.get(position).getMobile());
		holder.addressText.setText(list.get(position).getAddress());
		// Only "1" shows the default label. Any other value, or null, hides it, which also clears
		// a label left on a recycled row.
		if("1".equals(list.get(position).getThedefault())){
			holder.txtDefault.setVisibility(View.VISIBLE);
		}else{
			holder.txtDefault.setVisibility(View.GONE);
		}
		// Reattached on each bind so it uses this row's position. It reads conttype from the field
		// at tap time.
		holder.modifiyText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ModifyActivity.class);
				intent.putExtra("data", list.get(position));
				intent.putExtra("conttype", conttype);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView namtText ;
		TextView phoneText ;
		TextView addressText ;
		CheckBox checkOKText ;
		TextView modifiyText ;
		TextView txtDefault ;
	}

}
