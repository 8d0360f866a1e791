/*
 * Shows a looping, auto-advancing image carousel of VideoFocusEntity items inside a ViewPager,
 * with a dot indicator and, in focus mode, a shared caption overlay. setSourceData builds one page
 * per item. When there are two or more items, it also puts a copy of the last item in front and a
 * copy of the first item at the end. Page changes are mapped back to item indexes, and when
 * scrolling stops on a copy, the pager jumps without animation to the matching real page. A
 * Handler message advances one page at a time and each page selection queues the next, while
 * dragging cancels it and detaching from the window stops it. Touch dispatch keeps the parent from
 * taking horizontal swipes, and a tap on an image opens the player from the hosting activity.
 */
package com.dravazo.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.VideoFocusEntity;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.SplashActivity;
import com.dravazo.phone.ui.adapter.ViewPageAdapter;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.StringUtils;
import com.dravazo.phone.util.image.ImageLoadView;
import com.lidroid.xutils.BitmapUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 焦点图控件
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class PageGroupWidget extends RelativeLayout implements
		View.OnClickListener {
	private RelativeLayout container;//控件内部容器
	private ViewPager group_view_pager;//轮播播放器
	private FocusPointLayout focus_point;//焦点位置显示按钮
	private RelativeLayout whole_view;//控件整体
	// Shared loader for every page image; drawWidget changes its default loading image just before
	// each display call.
	private BitmapUtils bitmapUtils;
	// 轮播资源列表
	private List<VideoFocusEntity> mDataSource;//制定标准的数据源  用于存储列表数据
	// 轮播自增消息
	private static final int FINISH = 99;
	// Compared in onFling with the raw x difference, in pixels, between the down event and the
	// final event.
	private static final int HORIZONTALMINDISTANCE = 20;// 手指拉动看做是水平滑动的最小距离
	// Zero means any fling with a nonzero horizontal velocity passes the velocity check.
	private static final int VERTICALMINVELOCITY = 0; // 手指拉动看做是竖直滑动的最小速度
	// Delay in milliseconds before an automatic advance in focus mode and after every page
	// selection.
	private static final int CHANGE_TIME = 5 * 1000;
	/**
	 * 手势识别器
	 */
	private GestureDetector mGesture;

	private ResolutionUtil resolution;
	/**
	 * 新闻资源控件组
	 */
	private LinearLayout ll_news_desc;
	/**
	 * 新闻时间
	 */
	private TextView tv_news_date;
	/**
	 * 新闻资源图片
	 */
	private ImageView iv_news_img;
	/**
	 * 新闻标题
	 */
	private TextView tv_news_content;
	/**
	 * 图片新闻出处背景
	 */
	private RelativeLayout rl_news_source;
	/**
	 * 图片新闻出处
	 */
	private TextView news_source;
	
	// Created empty in initView and refilled by setSourceData; after emptyAdapterAndSource nulls
	// it, the next setSourceData builds and installs a fresh adapter.
	private ViewPageAdapter pageAdapter;
	
	// Touch position from the last ACTION_DOWN; ACTION_MOVE measures the total displacement from
	// this point to tell vertical gestures from horizontal ones.
	private float mLastMotionX;
	private float mLastMotionY;
	// Kept for the instanceof checks in onClick that decide which activity handles a tap.
	private Context mContext;
	
	public PageGroupWidget(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PageGroupWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public PageGroupWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	// Every constructor ends here: the layout is inflated and added before initView looks up its
	// views, so the findViewById calls on this widget can reach them.
	private void init(){
		resolution = new ResolutionUtil(getContext());
		
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.widget_page_group, null);
		addView(view);
		initView(view);		
	}
	
	// Mode passed to setSourceData; it picks the first auto-advance delay and decides whether
	// changeNewsDesc writes the image source text.
	private boolean isFocusVp;
	private void initView(View view) {
		bitmapUtils = new BitmapUtils(getContext());

		container = (RelativeLayout) view.findViewById(R.id.home_top_container);// 获取轮播控件

		group_view_pager = (ViewPager) view.findViewById(R.id.group_view_pager);

		whole_view = (RelativeLayout) view.findViewById(R.id.group_view_whole);
		
		focus_point = (FocusPointLayout) view.findViewById(R.id.focus_point);
		ll_news_desc = (LinearLayout)findViewById(R.id.ll_news_desc);
		tv_news_date = (TextView)findViewById(R.id.tv_news_date);
		iv_news_img = (ImageView)findViewById(R.id.iv_news_img);
		tv_news_content = (TextView)findViewById(R.id.tv_news_content);
		news_source = (TextView)findViewById(R.id.news_source);
		rl_news_source = (RelativeLayout)findViewById(R.id.rl_news_source);
		
		// Overlay sizes are fixed numbers converted through ResolutionUtil; the casts rely on the
		// parents being a RelativeLayout and a LinearLayout respectively.
		RelativeLayout.LayoutParams ll_news_descParams = (LayoutParams) ll_news_desc.getLayoutParams();
		ll_news_descParams.bottomMargin = resolution.px2dp2px(50, false);
		
		tv_news_date.setTextSize(resolution.px2sp2px(34));
		
		LinearLayout.LayoutParams iv_news_imgParams = (android.widget.LinearLayout.LayoutParams) iv_news_img.getLayoutParams();
		iv_news_imgParams.width = resolution.px2dp2px(548, true);
		iv_news_imgParams.height = resolution.px2dp2px(2, true);
		iv_news_imgParams.topMargin = resolution.px2dp2px(8, false);
		
		LinearLayout.LayoutParams tv_news_contentParams = (android.widget.LinearLayout.LayoutParams) tv_news_content.getLayoutParams();
		tv_news_contentParams.width = resolution.px2dp2px(488, true);
		tv_news_content.setTextSize(resolution.px2sp2px(40));
		tv_news_content.setLineSpacing(1,(float) 1.1);
		TextPaint tp = tv_news_content.getPaint();
		tp.setFakeBoldText(true);
		tv_news_contentParams.topMargin = resolution.px2dp2px(20, false);
		
		//实例化一个适配器进行轮播
 		pageAdapter = new ViewPageAdapter(new ArrayList<View>());
 		
 		// The adapter starts with no pages, and viewList stays null until setSourceData runs.
 		group_view_pager.setAdapter(pageAdapter);  
 	
		// 实例化手势识别器
		
		mGesture = new GestureDetector(getContext(), mOnGesture);
		// 更改viewPage滚动时间
		changeViewPageScroller();
		// The page listener indexes into viewList, which only setSourceData fills.
		setListener();
	}

	
	// Rebuilds all pages. With three items the page list becomes [item 2, item 0, item 1, item 2,
	// item 0], page 1 is shown, and the dot and caption start at item 0. A null or empty list
	// returns before anything changes except isFocusVp.
	@SuppressLint("ResourceAsColor") public void setSourceData(List<VideoFocusEntity> source,boolean isFocus ) {
 		isFocusVp = isFocus;
 		if(source==null || source.size()<1){
			return;
		}
 		
 		// Outside focus mode each page carries its own source label and caption from drawWidget,
 		// so the shared overlay is hidden and the container background is made transparent. Focus
 		// mode shows the background at alpha 75 out of 255.
 		if(!isFocus){
 			ll_news_desc.setVisibility(View.INVISIBLE);
 			whole_view.getBackground().setAlpha(0);
 			
 			rl_news_source.setVisibility(View.INVISIBLE);
 			tv_news_content.setVisibility(View.INVISIBLE);
 		}else{
 			whole_view.getBackground().setAlpha(75);
 			
 			news_source.setTextSize(resolution.px2sp2px(24));
 			rl_news_source.setVisibility(View.VISIBLE);
 			rl_news_source.setBackgroundResource(R.drawable.news_source);
 			rl_news_source.setPadding(resolution.px2dp2px(15, true), resolution.px2dp2px(7, false), resolution.px2dp2px(15, true), resolution.px2dp2px(7, false));
 			
 		}
 		mDataSource = source;
 		viewList = new ArrayList<View>();
 		focus_point.setSource(source.size());
 		for(int i = 0;i<source.size();i++)
 		{
 			RelativeLayout rootView = drawWidget(source,isFocus, i);
 			viewList.add(rootView);
 		}
 		// 首尾各补一页，实现循环轮播
 		if(source != null && source.size() > 1){
 			viewList.add(0,drawWidget(source,isFocus, source.size() - 1));
 			viewList.add(drawWidget(source,isFocus, 0));
 		}
 		// The adapter kept from initView is reused; after emptyAdapterAndSource a new one is
 		// created and set on the pager.
 		if(pageAdapter!=null){
 			pageAdapter.clearAllData();
 			pageAdapter.changeList(viewList);
 			pageAdapter.notifyDataSetChanged();
 		}else{
 			pageAdapter = new ViewPageAdapter(viewList);
			group_view_pager.setAdapter(pageAdapter);
 		} 
 		focus_point.setSource(source.size());
 		// Page 1 is the first real item when copies were added at both ends.
 		group_view_pager.setCurrentItem(1);
 		focus_point.setSelctPos(0);
 		changeNewsDesc(mDataSource.get(0));
 		// Only this first advance can use the shorter splash delay; later ones are queued by
 		// onPageSelected with CHANGE_TIME.
 		if(isFocusVp){
 			mHandler.sendEmptyMessageDelayed(FINISH, CHANGE_TIME);
 		}else {
 			mHandler.sendEmptyMessageDelayed(FINISH, CHANGE_TIME_SPLASH);
 		}
 	}

	// Drops the data and adapter references without touching the pager's current adapter;
	// onPageSelected then hides the divider image instead of updating the caption.
	public void emptyAdapterAndSource(){
		
		mDataSource = null;
		pageAdapter = null;
	}
	/**
	 * 绘制轮播图
	 */
	private RelativeLayout drawWidget(List<VideoFocusEntity> source, boolean isFocus, int i)
	{
		// Builds one page for item i: a full-size image tagged with its entity for onClick, plus,
		// outside focus mode, a source badge and a caption bar at the bottom.
		RelativeLayout rootView = new RelativeLayout(getContext());
		ImageLoadView imgLoad = new ImageLoadView(getContext());
		// The default placeholder is switched on each call, so it is set before display starts for
		// this image.
		if(isFocus){
			bitmapUtils.configDefaultLoadingImage(R.drawable.loading_top);
		}else {
			bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
		}
		bitmapUtils.display(imgLoad,source.get(i).getFocus_pic_url());
		imgLoad.setTag(source.get(i));
		imgLoad.setOnClickListener(this);
		imgLoad.setScaleType(ImageView.ScaleType.FIT_XY);
 		rootView.addView(imgLoad);
 		// Layout params exist only after addView, so the sizes are set after adding.
 		RelativeLayout.LayoutParams imgLoadParam = (LayoutParams) imgLoad.getLayoutParams();
 		imgLoadParam.width = LayoutParams.MATCH_PARENT;
 		imgLoadParam.height = LayoutParams.MATCH_PARENT;
		
 		if(!isFocus){
 			
 			
 			RelativeLayout img_source = new RelativeLayout(getContext());
 			img_source.setBackgroundResource(R.drawable.news_source);
 			img_source.setPadding(resolution.px2dp2px(15, true), resolution.px2dp2px(7, false), resolution.px2dp2px(15, true), resolution.px2dp2px(7, false));
 			rootView.addView(img_source);
 			
 			
 			TextView tv_source = new TextView(getContext());
 			tv_source.setTextSize(resolution.px2sp2px(24));
 			tv_source.setText(getContext().getResources().getString(R.string.news_pic_source)+source.get(i).getVideo_img_source());
 			tv_source.setTextColor(getContext().getResources().getColor(R.color.color_white));
 			img_source.addView(tv_source);
 			RelativeLayout.LayoutParams tv_source_params = (LayoutParams) tv_source.getLayoutParams();
 			tv_source_params.addRule(RelativeLayout.CENTER_IN_PARENT);
 			
 			
 			RelativeLayout desc_bg = new RelativeLayout(getContext());
 			desc_bg.setBackgroundResource(R.drawable.recommend_desc_bg);
 			rootView.addView(desc_bg);
 			
 			RelativeLayout.LayoutParams desc_bg_params  = (LayoutParams) desc_bg.getLayoutParams();
 			desc_bg_params.width = LayoutParams.MATCH_PARENT;
 			desc_bg_params.height = resolution.px2dp2px(86, false);
 			desc_bg_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
 			desc_bg_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
 			
 			TextView tv_desc = new TextView(getContext());
 			tv_desc.setText(source.get(i).getVideo_name());
 			tv_desc.setTextSize(resolution.px2sp2px(27));
 			tv_desc.setTextColor(Color.WHITE);
 			desc_bg.addView(tv_desc);
 			RelativeLayout.LayoutParams tv_desc_params = (LayoutParams) tv_desc.getLayoutParams();
 			tv_desc_params.width = LayoutParams.WRAP_CONTENT;
 			tv_desc_params.height = LayoutParams.WRAP_CONTENT;
 			tv_desc_params.leftMargin = resolution.px2dp2px(30, true);
 			tv_desc_params.addRule(RelativeLayout.CENTER_VERTICAL);
 			
 			// This changes the shared dot indicator, not the page, and runs for every non-focus
 			// page; repeating the same rules and margin gives the same result.
 			RelativeLayout.LayoutParams focus_point_params = (LayoutParams) focus_point.getLayoutParams();
 			focus_point_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
 			focus_point_params.rightMargin = resolution.px2dp2px(30, true);
 		}
 		
 		
 		return rootView;
	}
	

	private void setListener(){
		group_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Real pages are 1 to size-2 and map to item arg0-1; with three items, page 3 is
				// item 2.
				if(arg0>0 && arg0<viewList.size()-1){
					focus_point.setSelctPos(arg0-1);
					if(mDataSource!=null&&mDataSource.get(arg0-1)!=null){
						iv_news_img.setVisibility(View.VISIBLE);
						changeNewsDesc(mDataSource.get(arg0-1));
					}else{
						iv_news_img.setVisibility(View.INVISIBLE);
					}
				}else if(arg0 == 0){
					// Page 0 is the copy of the last item.
					if(mDataSource!=null&&mDataSource.get(mDataSource.size()-1)!=null){
						focus_point.setSelctPos(mDataSource.size()-1);
						iv_news_img.setVisibility(View.VISIBLE);
						changeNewsDesc(mDataSource.get(mDataSource.size()-1));
					}else{
						iv_news_img.setVisibility(View.INVISIBLE);
					}
				}else if(arg0 == viewList.size()-1){
					// The final page is the copy of item 0.
					focus_point.setSelctPos(0);
					if(mDataSource!=null&&mDataSource.get(0)!=null){
						iv_news_img.setVisibility(View.VISIBLE);
						changeNewsDesc(mDataSource.get(0));
					}else{
						iv_news_img.setVisibility(View.INVISIBLE);
					}
				}
				
				// Every selection, including those made by the Handler, queues the next advance,
				// which keeps the rotation going on its own.
				mHandler.sendEmptyMessageDelayed(FINISH, CHANGE_TIME);
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 滚动停止在补充页时，无动画跳回对应的真实页
				if(arg0 == ViewPager.SCROLL_STATE_IDLE){
					// With three items (five pages), stopping on page 0 jumps to page 3, and
					// stopping on page 4 jumps to page 1.
					int currentIndex = group_view_pager.getCurrentItem();
					if(currentIndex == 0){
						group_view_pager.setCurrentItem(viewList.size() - 2,false);
					}else if(currentIndex == viewList.size() - 1){
						group_view_pager.setCurrentItem(1,false);
					}
					
				}
				switch(arg0){
					// SCROLL_STATE_DRAGGING means the user started dragging, so any pending advance is
					// cancelled. onPageSelected queues a new one once a page is chosen.
					case ViewPager.SCROLL_STATE_DRAGGING:
						isOnTouch = true;
						mHandler.removeMessages(FINISH);
						break;
					case ViewPager.SCROLL_STATE_SETTLING:
						// Settling clears the flag once the finger has lifted.
						isOnTouch = false;
						break;
				}
			}
		});
	}
	// Set only by the scroll-state callback: true when a drag starts, false when settling begins.
	private boolean isOnTouch;

	
	@Override
	public void onClick(View v) {
		// Only image pages carry the entity tag set in drawWidget.
		if(v instanceof ImageLoadView){
			VideoFocusEntity item = (VideoFocusEntity)v.getTag();
			// In offline mode a toast is shown and no activity is opened.
			if(DravaZoApplication.isOffline()){
				Toast.makeText(getContext(), "当前处于离线模式，所选视频无法正常播放，请检查您的网络或选择观看缓存视频", Toast.LENGTH_SHORT).show();
			}else{
				// A video_type of 0 passes false to the player call, and any other value passes
				// true.
				if(mContext  instanceof HomeActivity){
					((HomeActivity)getContext()).startToVideoPlayerActivity(item.getVideo_id(), item.getVideo_type()==0?false:true);
				}
				if(mContext instanceof SplashActivity){
					// In the splash screen, a tap opens the player, sends the
					// com.dravazo.clickPage broadcast and closes the splash activity.
					IntentUtil.ToPlayerActivity(mContext, item.getVideo_id());
					mContext.sendBroadcast(new Intent("com.dravazo.clickPage"));
					((SplashActivity)mContext).finish();
				}
				
			}
		}
	}
	/** 
     * 创建消息处理机制,处理资源自增。 
     */  
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		// Cancels any queued advance and moves one page forward with animation; the resulting
		// onPageSelected queues the next one.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FINISH:
				
					int currentItem = group_view_pager.getCurrentItem();
					int item = currentItem+1;
					mHandler.removeMessages(FINISH);
					group_view_pager.setCurrentItem(item);
					break;
				
				
			}
		};
	};
	
	// Delay in milliseconds before the first advance outside focus mode.
	private static final int CHANGE_TIME_SPLASH = 1500;

	/**
	 * The rotation queues itself on every page change, so it stops when the widget leaves its
	 * window (the host activity is destroyed) and starts again when the widget is attached again.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Uses CHANGE_TIME whatever the mode.
		mHandler.sendEmptyMessageDelayed(FINISH, CHANGE_TIME);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeMessages(FINISH);
		super.onDetachedFromWindow();
	}

	/**
	 * 手势接受者，封装手势时间
	 */
	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// A leftward fling of more than 20 px moves forward and a rightward one moves back;
			// either cancels the pending advance until the next page selection queues another.
			if ((e1.getX() - e2.getX()) > HORIZONTALMINDISTANCE && Math.abs(velocityX) > VERTICALMINVELOCITY) {
				group_view_pager.setCurrentItem(group_view_pager.getCurrentItem()+1);
				mHandler.removeMessages(FINISH);
			}else if ((e2.getX() - e1.getX()) > HORIZONTALMINDISTANCE && Math.abs(velocityX) > VERTICALMINVELOCITY) {
				group_view_pager.setCurrentItem(group_view_pager.getCurrentItem()-1);
				mHandler.removeMessages(FINISH);
			}
			
			// Returning true marks every fling as consumed, even one below the distance threshold.
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			// The parent is kept from intercepting from the start of each gesture until the
			// movement turns out to be vertical.
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastMotionX = x;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// 竖直方向滑动时交给父控件处理
			if(Math.abs(x - mLastMotionX) < Math.abs(y - mLastMotionY)){
				getParent().requestDisallowInterceptTouchEvent(false);
				return super.dispatchTouchEvent(ev);
			}else{
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// The lock is released when the gesture ends, so the parent handles the next gesture
			// normally.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	
	/**
	 * 改变view页滚动速度
	 */
	private void changeViewPageScroller(){
		try {
			// Replaces the ViewPager's private mScroller field by reflection so that page changes
			// use the fixed duration; if the field cannot be found or set, the stack trace is
			// printed and the default scroller stays.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), new AccelerateDecelerateInterpolator());
			mField.set(group_view_pager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Scroller that ignores any requested duration and always scrolls for mDuration milliseconds,
	// 400 unless setmDuration changes it.
	class FixedSpeedScroller extends Scroller{

		private int mDuration = 400;
		public FixedSpeedScroller(Context context) {
			super(context);
		}
		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}
		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}
		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy,mDuration);
		}
		
		public void setmDuration(int time) {
			mDuration = time;
		}
		public int getmDuration() {
			return mDuration;
		}
	}
	
	/**
	 * 轮播页面列表
	 */
	private ArrayList<View> viewList;

	// Fills the shared overlay from one item; the source text is written only in focus mode, since
	// otherwise the label is part of each page.
	private void changeNewsDesc(VideoFocusEntity focusEntity){
		if(iv_news_img.getVisibility() != View.VISIBLE){
			iv_news_img.setVisibility(View.VISIBLE);
		}
		if(isFocusVp){
			news_source.setText(getContext().getResources().getString(R.string.news_pic_source)+focusEntity.getVideo_img_source());
		}
		tv_news_date.setText(StringUtils.dateFormate(focusEntity.getVideo_date()));
		
		// The regex matches a literal backslash followed by n, so a name stored as A, backslash,
		// n, B is shown on two lines.
		String input = focusEntity.getVideo_name().replaceAll("\\\\n", "\n");
		input = StringUtils.ToDBC(input);
		tv_news_content.setText(input);
	}

	// Builds a 300 ms fade between the given alpha values; fillAfter keeps the end alpha after it
	// finishes.
	private Animation getVideoTitleAlphaAnim(float start,float stop) {
		AlphaAnimation aa = new AlphaAnimation(start, stop);
		aa.setDuration(300);
		aa.setFillAfter(true);
		return aa;
	}										
}
