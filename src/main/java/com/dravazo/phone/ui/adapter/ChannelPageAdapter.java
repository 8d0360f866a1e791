/*
 * Inflates window_page_channel_item rows that show a channel's name and a check icon, and sizes
 * their text and margins for the screen on every call. A channel whose checkValue is not "1" keeps
 * its row, but both the title and the icon are hidden.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ChannelListEntity;

import java.util.List;

public class ChannelPageAdapter extends LvBaseAdapter<ChannelListEntity> {

	public ChannelPageAdapter(){
		
	}
	
	public ChannelPageAdapter(Context ct, List<ChannelListEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			convertView = mInflater.inflate(R.layout.window_page_channel_item, null);
		}
		TextView tv_channel_item=(TextView) convertView.findViewById(R.id.channel_item_title);
		ImageView iv_channel_item=(ImageView) convertView.findViewById(R.id.channel_item_check);
		// Sizing runs for recycled rows as well, and the params are changed in place on the views'
		// own objects.
		tv_channel_item.setTextSize(resolution.px2sp2px(36));
		LayoutParams  tv_channel_itemParams=(LayoutParams) tv_channel_item.getLayoutParams();
		tv_channel_itemParams.leftMargin=resolution.px2dp2px(73,true);
		tv_channel_itemParams.topMargin=resolution.px2dp2px(62,false);
		LayoutParams  iv_channel_itemParams=(LayoutParams) iv_channel_item.getLayoutParams();
		iv_channel_itemParams.rightMargin=resolution.px2dp2px(73,true);

		if(lists.get(position).getCheckValue().equals("1")){
			tv_channel_item.setVisibility(View.VISIBLE);
			tv_channel_item.setText(lists.get(position).getChn_name());
			
		}else{
			tv_channel_item.setVisibility(View.GONE);
			iv_channel_item.setVisibility(View.GONE);
			
		}
		// This check alone decides the icon: it shows only for a channel that is both selected and
		// "1". The title is set only by the block above.
		if (lists.get(position).isSelected()&&lists.get(position).getCheckValue().equals("1")) {
			iv_channel_item.setVisibility(View.VISIBLE);
		}else{
			iv_channel_item.setVisibility(View.GONE);
		}
		return convertView;
	}

}
