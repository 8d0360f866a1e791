/*
 * Displays one video card with two faces. The front shows a title, a source and a tag over an
 * image, and the back is a tool bar with share, cache, add-to-list and cancel buttons. A caller
 * fills the card from a RecentVideosEntity through setEntityInfo and the setters, then flips it
 * with fanZhuan, frontToReverse or reverseToFront. Each flip animates both faces, and a delayed
 * handler message hides the tool bar once a back-to-front flip ends. Each tool click calls
 * fanZhuan first, checks login, account and permission values, asks the hosting HomeActivity to
 * act, and reports share or favorite counts through ExceptionCollectionController.
 */
package com.dravazo.phone.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.entity.SharedInfo;
import com.dravazo.phone.service.ExceptionCollectionController;
import com.dravazo.phone.service.controller.PlayerListController;
import com.dravazo.phone.service.dao.CacheListDAO;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.util.StringUtils;
import com.dravazo.phone.util.image.ImageLoadView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 资讯单元 （类似于播放列表Item的资讯单元）
 */
@SuppressLint("NewApi")
public class NewsItemWidget extends RelativeLayout implements View.OnClickListener{
	/**
	 * Recomputed from topicFlag on each layer click, where zero means not a topic and any other
	 * value means a topic, then passed to the player launch.
	 */
	private boolean isTopic;
	/**
	 * Taken from the entity's video type in setTopic; zero hides the tag image.
	 */
	private int topicFlag;
 	private View view;
	private ImageLoadView iv_bg;
	private RelativeLayout rl_item_layer;
	private TextView tv_src;
	private ImageView iv_tag;
	private TextView tv_title;
	private RelativeLayout rl_src;
	private TextView textView_hints;
	private RelativeLayout rl_title;
	
 	private LinearLayout ll_tools;
 	private ResolutionUtil resolution;
 	private ImageView iv_share,iv_cancel,iv_cache,iv_addList;
 	private CacheListDAO cacheListDAO;
 	/**
 	 * Stays false until setSharedFlag(1) is called, so sharing is refused by default.
 	 */
 	private boolean sharedFlag;
 	
	/**
	 * Milliseconds for every flip animator and for the delay before the tool bar is hidden.
	 */
	private static final int ANIMATIONDURATION = 500;
	private static final int HIDDENWIDGET = 1;
	/** 翻转布局handler */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// HIDDENWIDGET is sent ANIMATIONDURATION ms after a back-to-front flip, so the tool
			// bar stays drawn through its fade-out and is then made INVISIBLE rather than GONE.
			switch (msg.what) {
			case HIDDENWIDGET:
				ll_tools.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};
	/**
	 * Entity behind the card; the image, cache and share actions read it, so it must be set before
	 * setImageView, a cache click or a share click.
	 */
	private RecentVideosEntity videoInfo;
	private BitmapUtils bitmapUtils;
	
	private PlayerListController controller;
	private RequestQueue queue;
 /**
  * Id used for player launches, playlist adds and the share and favorite counts; setEntityInfo
  * copies it from the entity.
  */
 private String videoId;
 
 /**
  * Refreshed only by getToolsStatus.
  */
 private boolean isFront=true;//是不是前面
	public NewsItemWidget(Context context) {
		super(context);
		init();
	}
	
	
	public NewsItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public NewsItemWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NewsItemWidget(Context context, RecentVideosEntity recentVideosEntity) {
		super(context);
		// Stored before init() runs, so it is already set while the layout is built; once the
		// views exist, the entity fills videoInfo, videoId and the topic flag as an adapter would.
		this.recentVideosEntity = recentVideosEntity;
		init();
		setEntityInfo(recentVideosEntity);
	}
	/**
	 * Read once in init from the application and sent with every share or favorite count.
	 */
	private String apiKey;
	/** 初始化 */
	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout root gets its params from addView below rather
		// than from its own XML layout attributes.
		view = inflater.inflate(R.layout.home_news_item, null);
		resolution = new ResolutionUtil(getContext());
		// Every constructor runs this cast, so the widget must be created with an Activity whose
		// application is DravaZoApplication, even when inflated from XML.
		apiKey=((DravaZoApplication)((Activity)getContext()).getApplication()).getApiKey();
		queue = DravaZoApplication.getQueue();
		
		addView(view);
		initView();
		setListener();
	}
	private RecentVideosEntity recentVideosEntity;
	private void initView(){
		cacheListDAO=new CacheListDAO(getContext());
		bitmapUtils=new BitmapUtils(getContext());
		iv_bg = (ImageLoadView) view.findViewById(R.id.home_news_item_bg);
		rl_item_layer = (RelativeLayout) view.findViewById(R.id.home_news_item_layer);
		tv_src = (TextView) view.findViewById(R.id.home_news_item_src);
		iv_tag = (ImageView)view.findViewById(R.id.home_news_item_tag);
		tv_title = (TextView) view.findViewById(R.id.home_news_item_title);
		textView_hints = (TextView)view.findViewById(R.id.textView_newitem_clickcount);
		rl_src = (RelativeLayout) view.findViewById(R.id.home_news_rl_src);
		rl_title = (RelativeLayout) view.findViewById(R.id.home_news_rl_title);
		ll_tools = (LinearLayout) view.findViewById(R.id.home_news_rl_tools);
		iv_share=(ImageView) view.findViewById(R.id.home_news_item_share);
		iv_cancel=(ImageView) view.findViewById(R.id.home_news_item_cancel);
		iv_cache=(ImageView) view.findViewById(R.id.home_news_item_cache);
		iv_addList=(ImageView) view.findViewById(R.id.home_news_item_addlist);
		// Default texts, kept until setImageSrc and setImageTitle replace them.
		tv_src.setText(getContext().getResources().getString(R.string.recommend_photot_source));
		tv_title.setText(getResources().getString(R.string.home_news_pic_title));

		ResolutionUtil resolution = new ResolutionUtil(getContext());
		// LayoutParams here is RelativeLayout.LayoutParams, so the image, overlay, title bar, tool
		// bar and hint views must sit directly in RelativeLayouts in home_news_item for these
		// casts to succeed.
		LayoutParams iv_bgParams = (LayoutParams) iv_bg.getLayoutParams();
		iv_bgParams.height = resolution.px2dp2px(404.0f, false);
		
		LayoutParams layerParams = (LayoutParams) rl_item_layer.getLayoutParams();
		// The overlay gets the same converted height as the image, so it covers the image exactly.
		layerParams.height = resolution.px2dp2px(404.0f, false);
		rl_src.setPadding(resolution.px2dp2px(15.0f, true), resolution.px2dp2px(7.0f, false), resolution.px2dp2px(15.0f, true), resolution.px2dp2px(7.0f, false));
		tv_src.setTextSize(resolution.px2sp2px(24.0f));
		
		LayoutParams rl_titleParams = (LayoutParams) rl_title.getLayoutParams();
		rl_titleParams.height = LayoutParams.WRAP_CONTENT;
		rl_title.setPadding(resolution.px2dp2px(32.0f, true), resolution.px2dp2px(24.0f, false), resolution.px2dp2px(32.0f, true), resolution.px2dp2px(24.0f, false));
		rl_title.setMinimumHeight(resolution.px2dp2px(82.0f, false));
		tv_title.setTextSize(resolution.px2sp2px(30.0f));
		
		LayoutParams ll_toolsParams = (LayoutParams) ll_tools.getLayoutParams();
		ll_toolsParams.height = resolution.px2dp2px(125.0f, false);
		
		LayoutParams textView_hintsParams = (LayoutParams) textView_hints.getLayoutParams();
		textView_hintsParams.leftMargin = resolution.px2dp2px(15.0f, true);
		
		
		// Starting GONE shows the front face first, so getToolsStatus reports true until the first
		// flip.
		ll_tools.setVisibility(View.GONE);
	}
	
	/** 设置监听器 */
	private void setListener(){
		iv_share.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
		iv_cache.setOnClickListener(this);
		iv_addList.setOnClickListener(this);
	}

	
/**
 * 翻转
 */
public void fanZhuan(){
	// The tool bar's visibility picks the direction. VISIBLE flips back to the front and hides the
	// tools after the animation. INVISIBLE or GONE flips to the back and shows the tools at once
	// so their fade-in is drawn.
	if (ll_tools.getVisibility() == View.VISIBLE) {// 背面->正面
		overTurnAnimation(rl_title,ll_tools);
		mHandler.sendEmptyMessageDelayed(HIDDENWIDGET, ANIMATIONDURATION);// 隐藏
	} else {// 正面->背面
		 overTurnAnimation(ll_tools, rl_title);
		ll_tools.setVisibility(View.VISIBLE);// 显示
	}
}

	/** 翻转动画 */
	@SuppressLint("NewApi")
	private void overTurnAnimation(View newView, View oldView) {
		// Both faces must be drawn during the flip, so a hidden one is made VISIBLE first; the
		// outgoing title ends at alpha 0 rather than hidden.
		if (newView.getVisibility() != View.VISIBLE)
			newView.setVisibility(View.VISIBLE);
		if (oldView.getVisibility() != View.VISIBLE)
			oldView.setVisibility(View.VISIBLE);
		// The outgoing view turns from 0 to 180 degrees about X while fading out, and the incoming
		// one turns from 180 to 360 while fading in; all four animators run together over
		// ANIMATIONDURATION.
		AnimatorSet animatorSetout = new AnimatorSet();
		Animator animatorout = ObjectAnimator.ofFloat(oldView, "rotationX", 0F, 180F).setDuration(ANIMATIONDURATION);
		Animator animatoralphaout = ObjectAnimator.ofFloat(oldView, "alpha", 1F, 0F).setDuration(ANIMATIONDURATION);
		animatorSetout.playTogether(animatorout, animatoralphaout);
		AnimatorSet animatorSetin = new AnimatorSet();
		Animator animatorin = ObjectAnimator.ofFloat(newView, "rotationX", 180F, 360F).setDuration(ANIMATIONDURATION);
		Animator animatoralphain = ObjectAnimator.ofFloat(newView, "alpha", 0F, 1F).setDuration(ANIMATIONDURATION);
		animatorSetout.playTogether(animatorin,animatoralphain);
		animatorSetout.start();
		animatorSetin.start();
	}
	
	@Override
	public void onClick(View v) {
		// Tool clicks first call fanZhuan, which turns a card showing its back to the front, and
		// then perform their action.
		switch(v.getId()){
		case R.id.home_news_item_layer :// 跳转到播放界面
			// Launches the player with the topic flag worked out here, then resets to the front
			// face without animation.
			if(topicFlag==0){
				isTopic=false;
			}else{
				isTopic=true;
			}
			((HomeActivity)getContext()).startToVideoPlayerActivity(this.getVideoId(), isTopic);
			rl_title.setVisibility(View.VISIBLE);
			ll_tools.setVisibility(View.GONE);
			break;
		case R.id.home_news_item_addlist:
			fanZhuan();
			// A missing username preference means nobody is logged in, so the login dialog is
			// shown instead of adding.
			if(SharedPreferencesUtils.getString(getContext(), "username", null)==null){
				((HomeActivity)getContext()).showLoginTipDialog();
			}else{
				// User_is_effective "0" blocks the action with a toast; any other value, including
				// null, lets it through.
				if("0".equals(DravaZoApplication.getUser_is_effective())){
					Toast.makeText(getContext(), "对不起，由于您违反相关规定，我们对您停止了本软件部分服务", Toast.LENGTH_LONG).show();
				}else{
					((HomeActivity)getContext()).addToPlayList(videoId);
					// Code 2 records a favorite count for videoId after the add is requested.
					shareVideoCol(2);
				}
			}
			break;
		case R.id.home_news_item_cache:
			fanZhuan();
			
			if("0".equals(DravaZoApplication.getUser_is_effective())){
				Toast.makeText(getContext(), "对不起，由于您违反相关规定，我们对您停止了本软件部分服务", Toast.LENGTH_LONG).show();
			}else{
				Logger.e("==", "look the string can cache :"+DravaZoApplication.getCan_cache());
				// Caching needs can_cache to be exactly "1"; null or any other value shows the
				// refusal toast.
				if("1".equals(DravaZoApplication.getCan_cache())){
					addToCacheList();
				}else{
					Toast.makeText(getContext(), "对不起，禁止缓存", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.home_news_item_share:
			fanZhuan();
			if(sharedFlag){//允许分享
				showShared();
			}else{
				Toast.makeText(getContext(), "该视频限定为不能分享", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.home_news_item_cancel:
			fanZhuan();
			break;
		}
		
	}




	
	
	/**
	 * Looks up cache rows by the entity's video id. An empty result inserts the entity, asks
	 * HomeActivity to start downloading its URL and records a favorite count; an existing row only
	 * shows a toast, so each id is cached once. videoInfo must be non-null.
	 */
	private void addToCacheList(){
		//检查列表是否含有
		ArrayList<CacheListEntity> list=cacheListDAO.query(null, "video_id = ?", new String[]{videoInfo.getVideo_id()}, null);
		if(list.size()==0){
			cacheListDAO.insert(videoInfo);
			((HomeActivity)getContext()).cacheDownload(videoInfo.getVideo_url(), videoInfo.getVideo_id(),"startDownload");
			shareVideoCol(2);
		}else{
			Toast.makeText(getContext(), "已存在于缓存列表", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/** 设置资讯图片 */
	public void setImageView(String url) {
		// The loading placeholder shows until the image arrives; the image address is taken from
		// videoInfo, so the entity must be set first.
		bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
		bitmapUtils.display(iv_bg, videoInfo.getVideo_img_url());
	}
	public void setHints(String hints){
		textView_hints.setText(hints);
	}
	/** 设置资讯来源 */
	public void setImageSrc(String src) {
		// Adds the localized source label as a prefix unless the text already starts with it: with
		// label L, "X" becomes "LX" while "LX" is kept. A null src throws.
		if(src.startsWith(getContext().getResources().getString(R.string.recommend_photot_source))){
			tv_src.setText(src);
		}else{
			tv_src.setText(getContext().getResources().getString(R.string.recommend_photot_source)+src);
		}
	}

	/** 设置资讯标题 */
	public void setImageTitle(String title) {
		// The pattern matches a backslash followed by n, so a title holding those two characters
		// is split onto two lines; a real newline already in the title is left as it is.
		String result = title.replaceAll("\\\\n","\n");//对title进行预处理,将字面的\n转化为换行符
		result=StringUtils.ToDBC(result);
		tv_title.setText(result);
	}

	/** 是否为主题 */
	public void setTopic(int topicFlag) {
		this.topicFlag = topicFlag;
		// Zero hides the topic tag; any other value shows it and makes a layer click open the
		// video as a topic.
		if(topicFlag==0){
			iv_tag.setVisibility(View.GONE);
		}else{
			iv_tag.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置视频id
	 * @param video_id
	 */
	public void setVideoId(String video_id){
		this.videoId=video_id;
	}
	/**
	 * 获取视频id
	 * @return
	 */
	public String getVideoId(){
		return videoId;
	}
	public void setVideoInfo(RecentVideosEntity ve){
		this.videoInfo=ve;
	}
	public int getTopicFlag() {
		return topicFlag;
	}

	public ImageLoadView getIv_bg() {
		return iv_bg;
	}

	public TextView getTv_src() {
		return tv_src;
	}

	public ImageView getIv_tag() {
		return iv_tag;
	}

	public TextView getTv_title() {
		return tv_title;
	}
	
	/**
	 * Copies the id and video type out of the entity, so the id, tag visibility and topic flag
	 * follow it; info must be non-null. Share permission is not set here and needs setSharedFlag.
	 */
	public void setEntityInfo(RecentVideosEntity info){
		this.videoInfo=info;
		this.setVideoId(info.getVideo_id());
		this.setTopic(info.getVideo_type());
		this.setVideoInfo(info);
	
	}
	public RecentVideosEntity getEntityInfo(){
		return videoInfo;
	}
	public void setSharedFlag(int shFlag){
		// Only 1 allows sharing; 0, negative or any other value blocks it.
		if(1==shFlag){//允许分享
			this.sharedFlag=true;
		}else{
			this.sharedFlag=false;
		}
	}
	/**
	 * 获取ll_tools的状态
	 * @return
	 */
	public boolean getToolsStatus(){
		// True means the front is showing, with the tools INVISIBLE or GONE. False is returned
		// only while the tools are VISIBLE, which includes the ANIMATIONDURATION window after a
		// back-to-front flip before the handler hides them.
		if(ll_tools.getVisibility()==View.VISIBLE){
			isFront=false;
		}else{
			isFront=true;
		}
		return isFront;
	}
	/**
	 * 从正面转到反面
	 */
	public void frontToReverse(){
		// Same as the front-to-back branch of fanZhuan, but it does not check which face is
		// showing.
		overTurnAnimation(ll_tools,rl_title);
		 ll_tools.setVisibility(View.VISIBLE);// 显示
	}
	/**
	 * 从反面转到正面
	 */
	public void reverseToFront(){
		// The tools stay VISIBLE until the delayed HIDDENWIDGET message runs.
		overTurnAnimation(rl_title, ll_tools);
		 mHandler.sendEmptyMessageDelayed(HIDDENWIDGET, ANIMATIONDURATION);// 隐藏
	}
	 
	/**
	 * 执行显示分享
	 */
	private void showShared() {
		
		// A null entity gives an error toast and no share count. Otherwise HomeActivity shows the
		// share layout with the entity's own can_share value, and a share count with code 1 is
		// sent.
		if(videoInfo==null){
			Toast.makeText(getContext(), "获取分享数据出现异常", Toast.LENGTH_SHORT).show();
		}else{
			//显示 分享界面
			SharedInfo sharedInfo=new SharedInfo(videoInfo.getVideo_id(), videoInfo.getVideo_name(), videoInfo.getVideo_img_url(), videoInfo.getVideo_url());
			((HomeActivity)getContext()).clickShareLayoutVisiable(sharedInfo,videoInfo.getCan_share());
			shareVideoCol(1);
		}
		
	}
	/**
	 * 记录分享、收藏数
	 * @param colCode
	 */
	public void shareVideoCol(int colCode) {
		// The callback only logs the server's response code, so the result never changes the
		// widget.
		ExceptionCollectionController con=new ExceptionCollectionController(new ExceptionCollectionController.CallBack() {
			
			@Override
			public void responseCode(String code) {
				Logger.e("==", "look the share or coll resp code :"+code);
			}
		});
		// Code 1 sends a share count and code 2 a favorite count for videoId; any other code sends
		// nothing.
		switch(colCode){
		case 1://分享
			con.shareCol(apiKey, videoId, queue);
			break;
		case 2://收藏
			con.favCol(apiKey, videoId, queue);
			break;
		}
 		
	}
	
 
	 
	 
 
}
