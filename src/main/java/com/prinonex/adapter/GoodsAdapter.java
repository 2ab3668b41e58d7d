/*
 * Binds a list of shipments to rows that show the courier name, the tracking number and up to two
 * bill images. Each row's search button opens SearchResultActivity for that shipment. Each image
 * opens ImageGallaryActivity on the full image list at that image's index. Rows are recycled
 * through a Holder kept in the view's tag.
 */
package com.prinonex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinonex.R;
import com.prinonex.SearchResultActivity;
import com.prinonex.bean.Goods;
import com.prinonex.bean.Images;
import com.prinonex.image.ImageGallaryActivity;

import java.io.Serializable;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	private List<Goods> list;
	private Context context;
	public GoodsAdapter(Context context,List<Goods> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed placeholders; code that needs a Goods reads the list
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		if(view == null){
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it to the parent here.
			view = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
			holder = new Holder();
			holder.text_company=(TextView) view.findViewById(R.id.text_company);
			holder.text_orderid=(TextView) view.findViewById(R.id.text_orderid);
			holder.image_context=(LinearLayout) view.findViewById(R.id.image_context);
			holder.image_one=(ImageView) view.findViewById(R.id.image_one);
			holder.image_two=(ImageView) view.findViewById(R.id.image_two);
			holder.btn_search=(Button) view.findViewById(R.id.btn_search);
			view.setTag(holder);
		} else {
			holder = (Holder)view.getTag();
		}
		holder.text_company.setText("快递公司："+list.get(position).getName());
		holder.text_orderid.setText("快递单号："+list.get(position).getNumber());
		// Image layout depends on the count. Zero hides the container, one shows only the first
		// view, and two or more show the first two and ignore the rest. Visibility is set in every
		// branch, so a recycled row never keeps the previous row's state.
		if(list.get(position).getBilimage().size()<=0){
			holder.image_context.setVisibility(View.GONE);
		}else{
			holder.image_context.setVisibility(View.VISIBLE);
			if(list.get(position).getBilimage().size()==1){
				holder.image_two.setVisibility(View.GONE);
				// Image paths in the data are relative and are prefixed with the server base
				// before loading.
				ImageLoader.getInstance().displayImage("http://www.server.example/shunroad/"+list.get(position).getBilimage().get(0).getImage(), holder.image_one);
				holder.image_one.setOnClickListener(new ImageOnClick(0,list.get(position).getBilimage()));
			}else{
				holder.image_two.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.server.example/shunroad/"+list.get(position).getBilimage().get(0).getImage(), holder.image_one);
				ImageLoader.getInstance().displayImage("http://www.server.example/shunroad/"+list.get(position).getBilimage().get(1).getImage(), holder.image_two);
				holder.image_one.setOnClickListener(new ImageOnClick(0,list.get(position).getBilimage()));
				holder.image_two.setOnClickListener(new ImageOnClick(1,list.get(position).getBilimage()));
			}
			
		}
		// The listener is rebuilt on each bind, so it captures this row's position rather than the
		// position the recycled view last had.
		holder.btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,SearchResultActivity.class);
				intent.putExtra("postid", list.get(position).getNumber());
				intent.putExtra("name", list.get(position).getName());
				context.startActivity(intent);
			}
		});
		return view;
	}
	/**
	 * Remembers the tapped image's index and the whole list, so the gallery opens on that image
	 * and can page through the rest.
	 */
	class ImageOnClick implements View.OnClickListener{
		List<Images> list;
		int position;
		public ImageOnClick(int position,List<Images> list){
			this.list=list;
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,ImageGallaryActivity.class);
			intent.putExtra("pics", (Serializable)list);
			intent.putExtra("currentIndex", position);
			context.startActivity(intent);
		}
		
	}
	
	class Holder{
		TextView text_company;
		TextView text_orderid;
		LinearLayout  image_context;
		ImageView image_one;
		ImageView image_two;
		Button btn_search;
	}

}
