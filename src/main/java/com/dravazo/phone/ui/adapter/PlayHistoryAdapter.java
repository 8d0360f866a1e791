/*
 * Lists play-history entries with one PlayHistoryItemWidget per row, reusing the recycled row when
 * the list offers one.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.PlayHistoryEntity;
import com.dravazo.phone.widget.PlayHistoryItemWidget;

import java.util.List;

/**
 * 播放历史列表
 */
public class PlayHistoryAdapter extends LvBaseAdapter<PlayHistoryEntity> {

	public PlayHistoryAdapter(Context ct, List<PlayHistoryEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cast below holds because this adapter only creates PlayHistoryItemWidget rows;
			// setInfo must overwrite everything a reused row showed.
			convertView = new PlayHistoryItemWidget(ct);
		}
		((PlayHistoryItemWidget) convertView).setInfo(lists.get(position));
		return convertView;
	}
}
