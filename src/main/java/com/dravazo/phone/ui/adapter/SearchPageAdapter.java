/*
 * Binds SearchVideoEntity search results to the same PlayerItemWidget rows that PlayerNewsAdapter
 * uses, reusing a recycled widget when one is given.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.SearchVideoEntity;
import com.dravazo.phone.widget.PlayerItemWidget;

import java.util.List;

public class SearchPageAdapter extends LvBaseAdapter<SearchVideoEntity> {

	public SearchPageAdapter(Context ct, List<SearchVideoEntity> lists) {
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
