package com.dravazo.phone.widget.flipview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.VideoFocusEntity;
import com.dravazo.phone.ui.HomeActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 横屏首页焦点图：每张焦点图带标题，5 秒自动翻一张；点击打开该视频。
 */
public class ViewFlipperView extends RelativeLayout implements View.OnClickListener {

	private ViewFlipper flipper;
	private BitmapUtils bitmapUtils;

	public ViewFlipperView(Context context) {
		super(context);
		init();
	}

	public ViewFlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		bitmapUtils = new BitmapUtils(getContext());
		flipper = new ViewFlipper(getContext());
		flipper.setFlipInterval(5000);
		addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setData(List<VideoFocusEntity> list) {
		// Before the first focus result the application has no list yet.
		if (list == null) {
			return;
		}
		flipper.stopFlipping();
		flipper.removeAllViews();
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		for (VideoFocusEntity item : list) {
			RelativeLayout page = new RelativeLayout(getContext());
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setTag(item);
			image.setOnClickListener(this);
			bitmapUtils.display(image, item.getFocus_pic_url());
			page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			TextView title = new TextView(getContext());
			title.setText(item.getVideo_name());
			title.setTextColor(Color.WHITE);
			title.setBackgroundColor(0x80000000);
			title.setPadding(pad, pad / 2, pad, pad / 2);
			LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			titleParams.addRule(ALIGN_PARENT_BOTTOM);
			page.addView(title, titleParams);
			flipper.addView(page);
		}
		if (list.size() > 1) {
			flipper.startFlipping();
		}
	}

	@Override
	public void onClick(View v) {
		VideoFocusEntity item = (VideoFocusEntity) v.getTag();
		if (DravaZoApplication.isOffline()) {
			Toast.makeText(getContext(), "当前处于离线模式，所选视频无法正常播放，请检查您的网络或选择观看缓存视频", Toast.LENGTH_SHORT).show();
		} else if (getContext() instanceof HomeActivity) {
			((HomeActivity) getContext()).startToVideoPlayerActivity(item.getVideo_id(), item.getVideo_type() != 0);
		}
	}
}
