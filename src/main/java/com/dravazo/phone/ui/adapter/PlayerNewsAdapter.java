/*
 * Binds PlayerRecommendEntity items to PlayerItemWidget rows. A new widget is created only when no
 * view is offered for reuse; otherwise the offered one is refilled.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.PlayerRecommendEntity;
import com.dravazo.phone.widget.PlayerItemWidget;

import java.util.List;

public class PlayerNewsAdapter extends LvBaseAdapter<PlayerRecommendEntity> {
	
	public PlayerNewsAdapter(){};

	
	
	public PlayerNewsAdapter(Context ct, List<PlayerRecommendEntity> lists) {
		super(ct, lists);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = new PlayerItemWidget(ct);
		}
		
		((PlayerItemWidget)convertView).setVideoUrl(lists.get(position).getVideo_url());
		((PlayerItemWidget)convertView).setVideoDate(lists.get(position).getVideo_date());
		((PlayerItemWidget)convertView).setImageView(lists.get(position).getVideo_img_url());
		((PlayerItemWidget)convertView).setVideoDesc(lists.get(position).getVideo_name());
		return convertView;
	}

}
