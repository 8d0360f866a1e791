/*
 * Fills each row of a cached-video list with a PagePlayListItemWidget, reusing a recycled widget
 * when the list hands one back. getView copies the entity's tools flag, position, video id,
 * address, date, image, name, file size, finished size and load status into the widget.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.widget.PagePlayListItemWidget;

import java.util.List;

public class CacheListAdapter extends LvBaseAdapter<CacheListEntity>{

	
	public CacheListAdapter(Context ct, List<CacheListEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are only ever created here as PagePlayListItemWidget, so the casts below hold for
		// any view this adapter returned.
		if(convertView == null ){
			convertView = new PagePlayListItemWidget (ct);
		}
		
		// Shows or hides the tools on every call, because a reused widget may still show the state
		// of the row it held before.
		if (lists.get(position).isShowTools()) {
			((PagePlayListItemWidget)convertView).showCacheListToolsView();
		} else {
			((PagePlayListItemWidget)convertView).hiddenCacheListToolsView();
		}
		((PagePlayListItemWidget)convertView).setPosition(position);
		((PagePlayListItemWidget)convertView).setVideoId(lists.get(position).getVideo_id());
		((PagePlayListItemWidget)convertView).setVideoUrl(lists.get(position).getVideo_url());
		((PagePlayListItemWidget)convertView).setVideoDate(lists.get(position).getVideo_date());
		((PagePlayListItemWidget)convertView).setImageView(lists.get(position).getVideo_img_url());
		((PagePlayListItemWidget)convertView).setVideoDesc(lists.get(position).getVideo_name());
		((PagePlayListItemWidget)convertView).setDownloadFileSize(lists.get(position).getFileSize());
		((PagePlayListItemWidget)convertView).setDownloadFinishSize(lists.get(position).getCompleteSize());
		((PagePlayListItemWidget)convertView).setDownloadStatus(lists.get(position).getLoadStatus());
		
		return convertView;
	}
	
}
