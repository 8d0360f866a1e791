/*
 * Builds the header of a video detail page, which shows a formatted date, a description and two
 * tab icons for recommend and comment. Tapping an icon swaps their on and off backgrounds and
 * calls the hosting PlayerActivity2's onRecommendClick or onCommentClick, so the Context must be
 * that activity. The comment tab switches only when getCanShare() returns 1; otherwise a long
 * toast is shown. Sizes and margins are scaled through ResolutionUtil when the widget is built,
 * and recommend starts selected.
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
import android.widget.Toast;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.PlayerVideoEntity;
import com.dravazo.phone.ui.PlayerActivity2;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.StringUtils;

/**
 * 视频详情界面，头部控件
 * 
 */
public class PlayerItemTopWidget extends RelativeLayout implements
		View.OnClickListener {

	private TextView tv_date;
	private TextView tv_description;
	private ImageView iv_comment;
	private ImageView iv_recommend;

	private RelativeLayout view;

	public PlayerItemTopWidget(Context context, PlayerVideoEntity playerVideoEntity) {
		super(context);
		// Only this constructor sets the entity; the other constructors leave it null.
		playerVideoData = playerVideoEntity;
		init();
	}

	private PlayerVideoEntity playerVideoData;

	public PlayerItemTopWidget(Context context) {
		super(context);
		init();
	}

	public PlayerItemTopWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PlayerItemTopWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		view = (RelativeLayout) ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.player_page_item_top, null);
		addView(view);
		initView();
		setListener();
	}

	private void initView() {
		ResolutionUtil resolutionUtil = new ResolutionUtil(getContext());
		// addView in init gave the inflated root RelativeLayout params, which is why this cast
		// works and why the root's margins are set in code.
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		params.leftMargin = resolutionUtil.px2dp2px(34f, true);
		params.rightMargin = resolutionUtil.px2dp2px(34f, true);
		params.topMargin = resolutionUtil.px2dp2px(1f, false);
		params.height = LayoutParams.WRAP_CONTENT;
		params.width = LayoutParams.MATCH_PARENT;

		// 初始化控件
		tv_date = (TextView) view.findViewById(R.id.player_top_date);
		tv_description = (TextView) view.findViewById(R.id.player_top_description);
		ImageView iv_line = (ImageView) view.findViewById(R.id.player_top_line);
		LinearLayout rl_recommend = (LinearLayout) view
				.findViewById(R.id.player_top_tools);
		iv_recommend = (ImageView) view.findViewById(R.id.player_top_recommend);
		iv_recommend.setBackgroundResource(R.drawable.player_recommend_on);
		iv_comment = (ImageView) view.findViewById(R.id.player_top_comment);

		// 自适应屏幕计算尺寸
		params = (LayoutParams) tv_date.getLayoutParams();
		// TextView.setTextSize(float) reads its argument in sp, so the scaled value is used as sp.
		tv_date.setTextSize(resolutionUtil.px2sp2px(34f));
		params = (LayoutParams) iv_line.getLayoutParams();
		params.height = resolutionUtil.px2dp2px(2, false);
		// Negative margins widen the divider past its container's edges by the scaled amount on
		// each side.
		params.leftMargin = resolutionUtil.px2dp2px(-10f, true);
		params.rightMargin = resolutionUtil.px2dp2px(-10f, true);
		params.topMargin = resolutionUtil.px2dp2px(9f, false);

		params = (LayoutParams) tv_description.getLayoutParams();
		// The scaled value is extra spacing added to each line, with a multiplier of 1.
		tv_description.setLineSpacing(resolutionUtil.px2dp2px(26f, false), 1f);

		tv_description.setTextSize(resolutionUtil.px2sp2px(40f));
		params.leftMargin = resolutionUtil.px2dp2px(30f, true);
		params.rightMargin = resolutionUtil.px2dp2px(30f, true);
		params.topMargin = resolutionUtil.px2dp2px(21f, false);

		params = (LayoutParams) rl_recommend.getLayoutParams();
		params.height = resolutionUtil.px2dp2px(78f, false);
		params.width = LayoutParams.MATCH_PARENT;
		params.topMargin = resolutionUtil.px2dp2px(70f, false);
	}

	private void setListener() {
		iv_recommend.setOnClickListener(this);
		iv_comment.setOnClickListener(this);
	}

	/**
	 * 显示日期
	 * 
	 * @param date
	 *            后台返回的原始日期，通过StringUtils类转换后显示
	 */
	public void setDate(String date) {
		tv_date.setText(StringUtils.dateFormate(date));
	}

	/**
	 * 显示内容介绍，将转义的换行符还原，并通过StringUtils.ToDBC处理
	 * 
	 * @param desc
	 */
	public void setDescription(String desc) {
		// The regex matches a literal backslash followed by n, so text holding the two characters
		// \ and n gets a real line break there.
		String input = desc.replaceAll("\\\\n", "\n");
		input = StringUtils.ToDBC(input);
		tv_description.setText(input);
	}

	/**
	 * 将推荐按钮设为未选中，评论按钮设为选中
	 */
	public void setCommentOn() {
		iv_recommend.setBackgroundResource(R.drawable.player_recommend_off);
		iv_comment.setBackgroundResource(R.drawable.player_comment_on);
	}

	public void showRecommendPicture() {
	}

	public void showTopicListPicture() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_top_recommend:
			iv_recommend.setBackgroundResource(R.drawable.player_recommend_on);
			iv_comment.setBackgroundResource(R.drawable.player_comment_off);
			( (PlayerActivity2) getContext()).onRecommendClick();
			break;
		case R.id.player_top_comment:
			// 当后台返回的是不可评论时，向用户提示该视频不可评论
			if (((PlayerActivity2) getContext()).getCanShare() == 1) {
				// Icons switch only on permission, so a refused tap leaves both icons as they
				// were.
				iv_recommend.setBackgroundResource(R.drawable.player_recommend_off);
				iv_comment.setBackgroundResource(R.drawable.player_comment_on);
				( (PlayerActivity2) getContext()).onCommentClick();
			
			}
			else
			{
				Toast.makeText(getContext(), "该视频已经限制为不可评论", Toast.LENGTH_LONG).show();
			}
			break;

		}

	}

}
