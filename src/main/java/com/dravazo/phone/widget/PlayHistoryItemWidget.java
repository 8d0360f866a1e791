/*
 * Shows one play-history row. It inflates the item layout and scales its size, margins, text sizes
 * and line spacing through ResolutionUtil. setInfo then fills the date, thumbnail and title from a
 * PlayHistoryEntity. Each setter can also be called alone to update one part of the row.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.PlayHistoryEntity;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;

public class PlayHistoryItemWidget extends RelativeLayout {
	private RelativeLayout.LayoutParams viewParams;
	private BitmapUtils bitmapUtils;
	private ResolutionUtil resolutionUtil;
	private ImageView il_item_img;
	private TextView tv_text_date,tv_text_desc;

	public PlayHistoryItemWidget(Context context) {
		super(context);
		init();
	}

	public PlayHistoryItemWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PlayHistoryItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so addView assigns it default RelativeLayout
		// params; initView reads and casts those params, so it has to follow addView.
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.player_history_item, null);
		addView(view);
		initView(view);
		setListener();
	}

	private void initView(View view) {
		bitmapUtils = new BitmapUtils(getContext());
		resolutionUtil = new ResolutionUtil(getContext());
		RelativeLayout rl_item_view = (RelativeLayout) view.findViewById(R.id.rl_history_item_view);
		LayoutParams itemParams = (LayoutParams) rl_item_view.getLayoutParams();
		viewParams = (LayoutParams) view.getLayoutParams();
		// The row is 720 by 226 design pixels. The boolean is true for widths and horizontal
		// margins and false for heights and vertical ones.
		viewParams.height = resolutionUtil.px2dp2px(226f, false);
		viewParams.width = resolutionUtil.px2dp2px(720f, true);
		itemParams.leftMargin = resolutionUtil.px2dp2px(10f, true);
		itemParams.rightMargin = resolutionUtil.px2dp2px(10f, true);
		itemParams.topMargin = resolutionUtil.px2dp2px(6f, false);
		LinearLayout ll_text = (LinearLayout) view.findViewById(R.id.history_item_text);
		tv_text_date = (TextView) view.findViewById(R.id.history_item_text_date);
		tv_text_desc = (TextView) view.findViewById(R.id.history_item_text_desc);
		ImageView iv_text_line = (ImageView) view.findViewById(R.id.history_item_text_line);
		il_item_img = (ImageView) view.findViewById(R.id.history_item_img);
		LayoutParams ll_textParams = (LayoutParams) ll_text.getLayoutParams();
		ll_textParams.leftMargin = resolutionUtil.px2dp2px(20f, true);
		ll_textParams.rightMargin = resolutionUtil.px2dp2px(20f, true);
		LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) tv_text_date
				.getLayoutParams();
		tv_text_date.setTextSize(resolutionUtil.px2sp2px(26f));
		dateParams.topMargin = resolutionUtil.px2dp2px(42f, false);
		LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) iv_text_line
				.getLayoutParams();
		lineParams.topMargin = resolutionUtil.px2dp2px(11f, false);
		lineParams.height = resolutionUtil.px2dp2px(2f, false);
		// The divider line spans the full width of the text column.
		lineParams.width = LayoutParams.MATCH_PARENT;
		LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) tv_text_desc
				.getLayoutParams();
		descParams.topMargin = resolutionUtil.px2dp2px(16f, false);
		tv_text_desc.setTextSize(resolutionUtil.px2sp2px(26f));
		// Extra spacing is added between lines with a multiplier of 1, so only the added amount
		// changes the line height.
		tv_text_desc.setLineSpacing(resolutionUtil.px2dp2px(20f,false), 1f);
	}

	private void setListener() {

	}

	public void setInfo(PlayHistoryEntity info) {
		// The entity's values are passed on without null checks; a null name makes setTitle throw
		// NullPointerException at replaceAll.
		String videoName = info.getVideo_name();
		String videoDate = info.getVideo_date();
		String videoImgUrl = info.getVideo_img_url();
		setDate(videoDate);
		setImageView(videoImgUrl);
		setTitle(videoName);
	}

	public void setDate(String date) {
		tv_text_date.setText(StringUtils.dateFormate(date));
	};

	public void setTitle(String title) {
		// The pattern matches a literal backslash followed by n. Stored text such as A\nB, holding
		// a real backslash, becomes two lines before ToDBC runs.
		tv_text_desc.setText(StringUtils.ToDBC(title.replaceAll("\\\\n", "\n")));
	};

	public void setImageView(String url) {
		// A null URL skips loading and leaves whatever image the view already shows.
		if (url != null) {
			bitmapUtils.display(il_item_img, url);
		}
	};
}
