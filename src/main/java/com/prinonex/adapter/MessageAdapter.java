/*
 * Shows order notifications as rows of status, content and time, caching a ViewHolder in each
 * recycled row's tag. The status and content text depend on the item's type: "1" is an accepted
 * order and "2" is a cancelled one, and each names the order number.
 */
package com.prinonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinonex.R;
import com.prinonex.bean.OrderInfoModel;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<OrderInfoModel> orderInfoModels;
	
	public MessageAdapter(Context context ,List<OrderInfoModel> orderInfoModels) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.orderInfoModels = orderInfoModels ;
	}

	@Override
	public int getCount() {
		return orderInfoModels == null ? 0 : orderInfoModels.size() ;
	}

	@Override
	public Object getItem(int position) {
		// The position serves as both the item and its id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message, null);
			holder.ddztText = (TextView)convertView.findViewById(R.id.txt_ddzt);
			holder.ddnrText = (TextView)convertView.findViewById(R.id.txt_ddnr);
			holder.ddrqText = (TextView)convertView.findViewById(R.id.txt_ddrq);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.ddrqText.setText(orderInfoModels.get(position).getPrompttime());
		// Only types "1" and "2" write the status and content views. The time is written for every
		// row.
		if("2".equals(orderInfoModels.get(position).getType())){
			holder.ddztText.setText("取消订单");
			holder.ddnrText.setText("订单"+orderInfoModels.get(position).getNumberNO()+"被取消");
		}
		if("1".equals(orderInfoModels.get(position).getType())){
			holder.ddztText.setText("接取订单");
			holder.ddnrText.setText("订单"+orderInfoModels.get(position).getNumberNO()+"被接取");
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView ddztText ; //订单状态
		TextView ddrqText ; //订单日期和时间 
		TextView ddnrText ; //订单内容
	}

}
