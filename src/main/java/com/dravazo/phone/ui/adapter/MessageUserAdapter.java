/*
 * Binds MessageListEntity items to PageMessageItemWidget rows, building a widget only when no
 * recycled view is given.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.MessageListEntity;
import com.dravazo.phone.widget.PageMessageItemWidget;

import java.util.List;

public class MessageUserAdapter extends LvBaseAdapter<MessageListEntity> {
	
	public MessageUserAdapter(Context ct, List<MessageListEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = new PageMessageItemWidget(ct);
		}
		
		((PageMessageItemWidget)convertView).setInfo(lists.get(position));
		((PageMessageItemWidget)convertView).setReadFlag(lists.get(position).getChat_type());
		return convertView;
	}

}
