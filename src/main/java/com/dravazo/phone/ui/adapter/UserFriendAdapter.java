/*
 * Binds FriendListEntity items to PageFriendItemWidget rows, creating a widget only when no
 * recycled view is supplied.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.FriendListEntity;
import com.dravazo.phone.widget.PageFriendItemWidget;

import java.util.List;

public class UserFriendAdapter extends
		LvBaseAdapter<FriendListEntity> {
	
	
	public UserFriendAdapter(Context ct, List<FriendListEntity> friendList) {
		super(ct,friendList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = new PageFriendItemWidget(ct);
		}
		((PageFriendItemWidget)convertView).setInfo(lists.get(position));
		((PageFriendItemWidget)convertView).setPosition(position);
		return convertView;
	}
	

};
