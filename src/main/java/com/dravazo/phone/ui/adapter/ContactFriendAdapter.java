/*
 * Shows contacts or search results as a list, building each row from a ContactFriendEntity through
 * ContactFriendItem on top of LvBaseAdapter's context and list.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.ContactFriendEntity;
import com.dravazo.phone.widget.ContactFriendItem;

import java.util.List;

/**
 * 通讯录/搜索好友列表，每行带添加好友按钮
 */
public class ContactFriendAdapter extends LvBaseAdapter<ContactFriendEntity> {

	public ContactFriendAdapter(Context ct, List<ContactFriendEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Not recycled: a row keeps its add button disabled once a request was sent from it.
		ContactFriendItem item = new ContactFriendItem(ct);
		// The row's state comes only from this entity, since the view is new on every call.
		item.setFriendInfo(lists.get(position));
		return item;
	}
}
