/*
 * Lays out recent videos two to a row for a landscape list. Each row is a RelativeLayout holding a
 * left NewsItemWidget and, when a partner item exists, a right one. Row r shows items 2r and 2r+1.
 * getCount rounds the item count up to whole rows, and getView builds or reuses a row, then loads
 * both images and sets the source and title texts.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.util.image.ImageLoadView;
import com.dravazo.phone.widget.NewsItemWidget;

import java.util.List;

public class HomeNewsLandAdapter extends LvBaseAdapter<RecentVideosEntity> {
	
	public HomeNewsLandAdapter(Context ct, List<RecentVideosEntity> lists) {
		super(ct, lists);
	}
	
	@Override
	public void changeAdapterData(List<RecentVideosEntity> lists) {
		super.changeAdapterData(lists);
	}

	@Override
	public int getCount() {
		// Five items make 5/2+1 = 3 rows, the last holding one widget; four items make 2 rows; a
		// null list makes none.
		if (null == lists) {
			return 0;
		} else if (lists.size() % 2 == 0) {
			return lists.size() / 2;
		} else {
			return lists.size() / 2 + 1;
		}
	}

	/**
	 * Rows are not backed by single list items, so getItem returns null and getItemId returns 0
	 * for every row.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageLoadView iv_bg_left = null, iv_bg_right = null;
		TextView tv_src_left = null, tv_title_left = null;
		TextView tv_src_right = null, tv_title_right = null;
		// A recycled row is used again only when it holds as many widgets as this row needs (two,
		// or one for an odd last item); otherwise a new row is built.
		if (convertView == null || ((RelativeLayout) convertView).getChildCount() != (position * 2 + 1 <= lists.size() - 1 ? 2 : 1)) {
			RelativeLayout item = new RelativeLayout(ct);
			NewsItemWidget left = new NewsItemWidget(ct);
			item.addView(left);
			LayoutParams left_item = (LayoutParams) left
					.getLayoutParams();
			// Each widget is 640 design pixels wide, scaled for the screen, fills the row's height
			// and is pinned to its own side.
			left_item.width = resolution.px2dp2px(640, true);
			left_item.height = LayoutParams.MATCH_PARENT;
			left_item.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iv_bg_left = left.getIv_bg();
			tv_src_left = left.getTv_src();
			tv_title_left = left.getTv_title();
			// For row 2 of five items, 2*2+1 = 5 is past the last index 4, so no right widget is
			// added.
			if (position * 2 + 1 <= lists.size() - 1) {
				NewsItemWidget right = new NewsItemWidget(ct);
				item.addView(right);
				LayoutParams right_item = (LayoutParams) right
						.getLayoutParams();
				right_item.width = resolution.px2dp2px(640, true);
				right_item.height = LayoutParams.MATCH_PARENT;
				right_item.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				iv_bg_right = right.getIv_bg();
				tv_src_right = right.getTv_src();
				tv_title_right = right.getTv_title();
			}
			convertView = item;
		} else {
			// A recycled row holds its widgets as children: the left one, then the right one.
			NewsItemWidget left = (NewsItemWidget) ((RelativeLayout) convertView).getChildAt(0);
			iv_bg_left = left.getIv_bg();
			tv_src_left = left.getTv_src();
			tv_title_left = left.getTv_title();
			// getChildAt returns null when the row holds only the left widget, which leaves the
			// right views null.
			NewsItemWidget right = (NewsItemWidget) ((RelativeLayout) convertView).getChildAt(1);
			if (right != null) {
				iv_bg_right = right.getIv_bg();
				tv_src_right = right.getTv_src();
				tv_title_right = right.getTv_title();
			}
		}
		// From here on, position is the left item's list index; the right item, when there is one,
		// is position + 1.
		position *= 2;
		bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
		bitmapUtils.display(iv_bg_left, lists.get(position).getVideo_img_url());
		String src = lists.get(position).getVideo_img_source();
		// Puts the recommend_photot_source string in front of the source unless the source already
		// starts with it, so the label is never doubled.
		if(src.startsWith(ct.getResources().getString(R.string.recommend_photot_source))){
			tv_src_left.setText(src);
		}else{
			tv_src_left.setText(ct.getResources().getString(R.string.recommend_photot_source) + src);
		}
		tv_title_left.setText(lists.get(position).getVideo_name());
		if (position + 1 <= lists.size() - 1) {
			bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
			bitmapUtils.display(iv_bg_right,
					lists.get(position + 1).getVideo_img_url());
			src = lists.get(position + 1).getVideo_img_source();
			if(src.startsWith(ct.getResources().getString(R.string.recommend_photot_source))){
				tv_src_right.setText(src);
			}else{
				tv_src_right.setText(ct.getResources().getString(R.string.recommend_photot_source) + src);
			}
			tv_title_right.setText(lists.get(position + 1).getVideo_name());
		}

		return convertView;
	}

}
