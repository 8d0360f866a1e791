/*
 * Shows ChannelListEntity items as setting rows, each with a title and an on/off SwitchWidget. A
 * ViewHolder kept in each row's tag means view lookups and margin setup happen only when a row is
 * first inflated. Rows whose channel id is 0 are hidden, and every other row's switch reflects
 * whether its check value is "1".
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ChannelListEntity;
import com.dravazo.phone.widget.SwitchWidget;

import java.util.List;

public class SettingPageAdapter extends LvBaseAdapter<ChannelListEntity> {
	
	public SettingPageAdapter(){}
	public SettingPageAdapter(Context ct, List<ChannelListEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView == null){
			 // The row is inflated without a parent. The casts below expect the title and switch
			 // to carry RelativeLayout params from this layout.
			 convertView = mInflater.inflate(R.layout.window_page_setting_item, null);
			 holder = new ViewHolder();
			 holder.tv_setting_item = (TextView) convertView
						.findViewById(R.id.setting_item_title);
				RelativeLayout.LayoutParams tv_setting_itemParams = (RelativeLayout.LayoutParams) holder.tv_setting_item
						.getLayoutParams();
				// Margins and text size are converted once, through the inherited resolution
				// helper, from fixed pixel values; recycled rows keep them.
				tv_setting_itemParams.leftMargin = resolution.px2dp2px(73, true);
				tv_setting_itemParams.topMargin = resolution.px2dp2px(62, false);
				holder.tv_setting_item.setTextSize(resolution.px2sp2px(36));
				holder.iv_setting_switch = (SwitchWidget)convertView.findViewById(R.id.setting_item_check);
				RelativeLayout.LayoutParams iv_setting_switchParams = (RelativeLayout.LayoutParams) holder.iv_setting_switch.getLayoutParams();
				iv_setting_switchParams.rightMargin = resolution.px2dp2px(73, true);
				convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tv_setting_item.setText(lists.get(position).getChn_name());
		// Both visibility branches are needed, since a recycled row may still be GONE from an id-0
		// item.
		if(lists.get(position).getChn_id()==0){
			holder.iv_setting_switch.setVisibility(View.GONE);
			holder.tv_setting_item.setVisibility(View.GONE);
		} else {
			holder.iv_setting_switch.setVisibility(View.VISIBLE);
			holder.tv_setting_item.setVisibility(View.VISIBLE);
		}
		// Any value other than exactly "1" turns the switch off.
		if(lists.get(position).getCheckValue().equals("1")){
			holder.iv_setting_switch.setSwitchState(true);
		} else {
			holder.iv_setting_switch.setSwitchState(false);
		}
		return convertView;
	}
	static class ViewHolder {
		SwitchWidget iv_setting_switch;
		TextView tv_setting_item;
	}
}
