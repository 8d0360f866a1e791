/*
 * Binds each chat message to a MessageChatItemWidget, reusing recycled widgets. It passes setInfo
 * the entity together with the entity's own isFromSelf flag, and both branches pass the same
 * entity.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.MessageAcceptEntity;
import com.dravazo.phone.widget.MessageChatItemWidget;

import java.util.List;

public class MessageChatAdapter extends LvBaseAdapter<MessageAcceptEntity> {

	public MessageChatAdapter(Context ct, List<MessageAcceptEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageAcceptEntity entity = lists.get(position);
		if (convertView == null) {
			convertView = new MessageChatItemWidget(ct);
		}
		if(entity.isFromSelf()){
			((MessageChatItemWidget)convertView).setInfo(entity, true);
		}else{
			((MessageChatItemWidget)convertView).setInfo(entity, false);
		}
		return convertView;
	}

}
