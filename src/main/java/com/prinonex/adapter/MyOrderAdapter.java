/*
 * Fills order rows with the order number, amount, order time, arrival time and payment time. It
 * also sets a status label derived from the numeric ustatus code. Rows are recycled through a
 * ViewHolder stored in the view tag.
 */
package com.prinonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinonex.R;
import com.prinonex.bean.OrderListModel;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter{
	
	private List<OrderListModel> list ; 
	private Context mContext ;
	private LayoutInflater mInflater ;
	public MyOrderAdapter(Context context ,List<OrderListModel> OrderListModels) {
		this.mContext = context ;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = OrderListModels;
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_order,null );
			holder.ddIdText = (TextView)convertView.findViewById(R.id.my_order_ddId);
			holder.ddjeText = (TextView)convertView.findViewById(R.id.my_order_ddje);
			holder.ddrqText = (TextView)convertView.findViewById(R.id.my_order_ddrq);
			holder.ddztText = (TextView)convertView.findViewById(R.id.my_order_ddzt);
			holder.text_arrive_time=(TextView) convertView.findViewById(R.id.text_arrive_time);
			holder.text_payment_time=(TextView) convertView.findViewById(R.id.text_payment_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.ddIdText.setText("订单编号："+list.get(position).getOrdernum());
		holder.ddjeText.setText("订单金额："+list.get(position).getPrice());
		holder.ddrqText.setText("发单时间："+list.get(position).getOrdertime());
		holder.text_arrive_time.setText("到达时间："+list.get(position).getArrivetime());
		holder.text_payment_time.setText("付款时间："+list.get(position).getPaytime());
		// Cleared first, so a recycled row shows no status when the code below matches no case.
		holder.ddztText.setText("");
		try {
			// Mapping: 0 is awaiting receipt, 1 is awaiting payment (orange), 2 is completed and 4
			// is cancelled (0, 2 and 4 in black). A code such as 3 matches no case and leaves the
			// label empty. A missing or non-numeric code throws in parseInt, the exception is
			// swallowed, and the label is likewise left empty.
			switch (Integer.parseInt(list.get(position).getUstatus())) {
			case 0:
				holder.ddztText.setText("待收货");
				holder.ddztText.setTextColor(mContext.getResources().getColor(R.color.text_black));
				break;
			case 1:
				holder.ddztText.setText("待支付");
				holder.ddztText.setTextColor(mContext.getResources().getColor(R.color.orange));
				break;
			case 2:
				holder.ddztText.setText("已完成");
				holder.ddztText.setTextColor(mContext.getResources().getColor(R.color.text_black));
				break;
			case 4:
				holder.ddztText.setText("已取消");
				holder.ddztText.setTextColor(mContext.getResources().getColor(R.color.text_black));
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView ddIdText ; //订单号码
		TextView ddjeText ; //订单金额
		TextView ddrqText ; //订单日期时间
		TextView ddztText ; //订单状态
		TextView text_arrive_time;
		TextView text_payment_time;
	}

}
