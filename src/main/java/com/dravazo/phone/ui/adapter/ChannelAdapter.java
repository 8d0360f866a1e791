/*
 * Binds channel entities to ChannelItemWidget rows in one of two modes, chosen per entity by
 * isEdit. In edit mode every channel is shown, with a switch that is on when checkValue is "1",
 * except channel id 0, which gets no switch. Outside edit mode only channels whose checkValue is
 * "1" are shown, each with a check mark when it is selected.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.ChannelListEntity;
import com.dravazo.phone.widget.ChannelItemWidget;

import java.util.List;

public class ChannelAdapter extends LvBaseAdapter<ChannelListEntity> {

	
	public ChannelAdapter(Context ct, List<ChannelListEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null ){
			convertView = new ChannelItemWidget(ct);
		}
		((ChannelItemWidget)convertView).setChannelName(lists.get(position).getChn_name());
		
		if(lists.get(position).isEdit()){
			((ChannelItemWidget)convertView).removeCheck();
			((ChannelItemWidget)convertView).showSwitch();
			((ChannelItemWidget)convertView).showChannelItem();
			// Overrides the showSwitch call above for channel id 0, so that channel never shows a
			// switch in edit mode.
			if(lists.get(position).getChn_id() == 0){
				((ChannelItemWidget)convertView).removeSwitch();
			}else{
				((ChannelItemWidget)convertView).showSwitch();
			}
			if (lists.get(position).getCheckValue().equals("1")) {
				((ChannelItemWidget)convertView).setSwitchState(true);
			}else{
				((ChannelItemWidget)convertView). setSwitchState(false);
			}
		}else{
			((ChannelItemWidget)convertView).showCheck();
			((ChannelItemWidget)convertView).removeSwitch();
			if(lists.get(position).isSelected()){
				((ChannelItemWidget)convertView).showCheck();	
			}else{
				((ChannelItemWidget)convertView).removeCheck();	
			}
			
			if("1".equals(lists.get(position).getCheckValue())){
				((ChannelItemWidget)convertView). showChannelItem();
				
			}else{
				((ChannelItemWidget)convertView). removeChannelItem();
			}
		}
	
		return convertView;
	}

}
