/*
 * Lists comments on the play page with recycled CommentPlayerItemWidget rows, each filled from its
 * CommentFriendEntity.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.CommentFriendEntity;
import com.dravazo.phone.widget.CommentPlayerItemWidget;

import java.util.List;

/**
 * 播放页评论列表
 */
public class PlayerCommentAdapter extends LvBaseAdapter<CommentFriendEntity> {

	public PlayerCommentAdapter(Context ct, List<CommentFriendEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row may have been the last row before, so the divider is set on every call and
		// not only when the row is created. With three comments, positions 0 and 1 show the
		// divider and position 2 hides it.
		if (convertView == null) {
			convertView = new CommentPlayerItemWidget(ct);
		}
		((CommentPlayerItemWidget) convertView).setInfo(lists.get(position));
		// The last row has no divider under it.
		((CommentPlayerItemWidget) convertView).setLineVisible(position < lists.size() - 1);
		return convertView;
	}
}
