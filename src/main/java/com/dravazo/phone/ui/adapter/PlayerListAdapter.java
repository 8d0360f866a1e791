/*
 * Binds PlayerListEntity items to PagePlayListItemWidget rows. Each item's own flags decide
 * whether the drag handle and the share/delete tools are shown. The remaining setters copy the row
 * position, the whole entity and its video fields into the widget.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.PlayerListEntity;
import com.dravazo.phone.widget.PagePlayListItemWidget;

import java.util.List;

public class PlayerListAdapter extends LvBaseAdapter<PlayerListEntity> {
	
	public PlayerListAdapter(){};
	
	public PlayerListAdapter(Context ct, List<PlayerListEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = new PagePlayListItemWidget(ct);
		}
		
		//显示/隐藏排序按钮
		if(lists.get(position).isShowDrag()){
			((PagePlayListItemWidget)convertView).showDragView();
		}else{
			((PagePlayListItemWidget)convertView).hiddenDragView();
		}
		
		//显示/隐藏分享,删除按钮
		if(lists.get(position).isShowTools()){
			((PagePlayListItemWidget)convertView).showPlaylistToolsView();
		}else{
			((PagePlayListItemWidget)convertView).hiddenPlaylistToolsView();
		}
		
		((PagePlayListItemWidget)convertView).setPosition(position);
		((PagePlayListItemWidget)convertView).setPlayerEntityInfo(lists.get(position));
		((PagePlayListItemWidget)convertView).setCanShare(lists.get(position).getCan_share());
		((PagePlayListItemWidget)convertView).setVideoId(lists.get(position).getVideo_id());
		((PagePlayListItemWidget)convertView).setVideoUrl(lists.get(position).getVideo_url());
		((PagePlayListItemWidget)convertView).setVideoDate(lists.get(position).getVideo_date());
		((PagePlayListItemWidget)convertView).setImageView(lists.get(position).getVideo_img_url());
		((PagePlayListItemWidget)convertView).setVideoDesc(lists.get(position).getVideo_name());
		return convertView;
	}

}
