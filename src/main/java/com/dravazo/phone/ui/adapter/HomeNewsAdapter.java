/*
 * Binds each recent-video entity to a NewsItemWidget row, reusing recycled widgets. The widget
 * gets the whole entity, plus its share flag, image address, image source, name and a browse count
 * after the "已浏览:" label.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.widget.NewsItemWidget;

import java.util.List;

public class HomeNewsAdapter extends LvBaseAdapter<RecentVideosEntity> {


	public HomeNewsAdapter(Context ct, List<RecentVideosEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new NewsItemWidget(ct);
		}
		((NewsItemWidget) convertView).setEntityInfo(lists.get(position));
		((NewsItemWidget) convertView).setSharedFlag(lists.get(position).getCan_share());
		((NewsItemWidget) convertView).setImageView(lists.get(position).getVideo_img_url());
		((NewsItemWidget) convertView).setImageSrc(lists.get(position).getVideo_img_source());
		((NewsItemWidget) convertView).setImageTitle(lists.get(position).getVideo_name());
		((NewsItemWidget) convertView).setHints("已浏览:"+lists.get(position).getHints());
		
		return convertView;
	}

}
