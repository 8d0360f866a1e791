/*
 * Implements a bottom-tab panel whose ViewPager holds four pages, in the order channels, playlist,
 * search, settings, with a marker that slides under the icon of the current tab. Construction runs
 * init(), which inflates the layout, binds and resizes views in initView(), builds pages and
 * adapters in initData(), and wires listeners in setListener(); this order matters because each
 * later step uses views bound earlier. Network replies from RecommendController arrive in the
 * callback, which stores the data and posts a message to mHandler, whose handleMessage updates the
 * views. A search request comes from the keyboard's search action or a hot-word click and returns
 * through SearchResultDone. Typing while results are visible swaps them back for the hot-word
 * list.
 */
package com.dravazo.phone.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.ChannelListEntity;
import com.dravazo.phone.entity.HotWordEntity;
import com.dravazo.phone.entity.SearchVideoEntity;
import com.dravazo.phone.service.controller.RecommendController;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.adapter.ChannelPageAdapter;
import com.dravazo.phone.ui.adapter.CustomViewPageAdapter;
import com.dravazo.phone.ui.adapter.RecommendCallbackAdapter;
import com.dravazo.phone.ui.adapter.SettingPageAdapter;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.ResultParserUtils;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.widget.customviewpager.CustomViewpager;
import com.dravazo.phone.widget.customviewpager.LazyViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the four tab icons and as its own touch listener, where
 * onTouch swallows touches that reach the panel itself.
 */
public class ChannelWindowWidget extends RelativeLayout implements View.OnClickListener, View.OnTouchListener{
	private LayoutInflater mInflater;
	private View view;
	// 横向viewPage
	private CustomViewpager mViewpager;
	/**
	 * Wraps lists, whose index order (0 channel, 1 playlist, 2 search, 3 setting) is the page
	 * index used by onClick and jumpToFirstPage.
	 */
	private CustomViewPageAdapter viewPageAdapter;
	private ImageView iv_channel, iv_search, iv_setting, iv_playerlists;
	private List<View> lists = new ArrayList<View>();
	/**
	 * Kept in the same order as lists, so pagerChangeChild can map a page index straight to the
	 * icon the marker should sit under.
	 */
	private List<View> focusViews;// 焦点图的集合
	private View setting_view, playlist_view, channel_view, search_view;
	private LinearLayout position_mark;
	private ResolutionUtil resolution;
	private ListView lv_channel, lv_setting;
	private ChannelPageAdapter channelAdapter;
	private PagePlaylistView pagePlayListWidget;
	private HotWordWidget hotWordWidget;
	
	private RecommendController controller;
	private DravaZoApplication app;
	private EditText search_string;
	/**
	 * Set only by mClickCallBack; the keyboard search path reads the text box instead and leaves
	 * this unchanged.
	 */
	private String searchKey;// 当前的搜索词
	private SearchResultWidget searchResultWidget;
	private RelativeLayout rl_search_container;
	private List<ChannelListEntity> channelListData;
	/**
	 * Written inside the search callback and read later by displaySearchResult when the handler
	 * message is processed.
	 */
	List<SearchVideoEntity> searchVideoList;
	// 标识框移动动画的时长
	private static final int DEFAULT_DURATION = 500;
	
	/**
	 * 跳转到第一个viewPage
	 */
	public void jumpToFirstPage(){
		// The page-change listener, when it fires, also slides the marker back under the channel
		// icon.
		mViewpager.setCurrentItem(0);
	}
	
	/**
	 * 切换页面标识框时
	 * @param position ViewPage的位置索引
	 */
	@SuppressLint("NewApi")
	private void pagerChangeChild(int position) {
		// The target translationX centres the marker under the icon: an icon at x=200 with width
		// 80 has its centre at 240, so a marker 40 wide goes to 240 - 20 = 220. Widths are halved
		// with integer division before the sum.
		View view = focusViews.get(position);
		float centerX = view.getX() + view.getWidth()/2;
		float toXValue = centerX - position_mark.getWidth()/2;
		transLateAnimation(position_mark, toXValue, DEFAULT_DURATION);
	}
	
	/**
	 * The message codes for mHandler; UPDATE_VIEW is the delay in milliseconds before UPDATE_STATE
	 * is delivered.
	 */
	private static final int SEARCHVIDEO_FINISH = 0x3db;
	private static final int HOTWORDS_FINISH = 0x3dc;
	private static final int UPDATE_STATE = 0x3dd;
	private static final int UPDATE_VIEW = 300;
	 
	/**
	 * 绑定控件并按分辨率调整尺寸
	 */
	@SuppressLint("NewApi")
	private void initView() {
		// In the calls below, left/right margins and padding pass true to px2dp2px, while
		// top/bottom margins and heights pass false.
		resolution = new ResolutionUtil(getContext());
		
		iv_channel = (ImageView) view.findViewById(R.id.hv_bottom_channel);
		iv_search = (ImageView) view.findViewById(R.id.hv_bottom_search);
		iv_setting = (ImageView) view.findViewById(R.id.hv_bottom_setting);
		iv_playerlists = (ImageView) view.findViewById(R.id.hv_bottom_playlists);
		
		focusViews = new ArrayList<View>();
		focusViews.add(iv_channel);
		focusViews.add(iv_playerlists);
		focusViews.add(iv_search);
		focusViews.add(iv_setting);
		LinearLayout ll_sanjiao= (LinearLayout) view.findViewById(R.id.ll_sanjiao);
		// Looked up from this widget rather than from view; it still resolves because view has
		// been added as a child.
		position_mark = (LinearLayout) findViewById(R.id.position_mark);
		LayoutParams ll_sanjiaoParams = (LayoutParams) ll_sanjiao.getLayoutParams();
		// The negative top margin makes this layout overlap the view above it.
		ll_sanjiaoParams.topMargin = resolution.px2dp2px(-40,false);
		
		// The pages are inflated without a parent, so they get their real layout params only when
		// the adapter adds them; the child casts below rely on the XML parents being
		// RelativeLayouts, and otherwise throw ClassCastException.
		channel_view = mInflater.inflate(R.layout.window_page_channel, null);
		search_view = mInflater.inflate(R.layout.window_page_search, null);
		setting_view = mInflater.inflate(R.layout.window_page_setting, null);
		playlist_view = mInflater.inflate(R.layout.window_page_playlists, null);
		
		//绑定控件
		lv_channel = (ListView) channel_view
				.findViewById(R.id.channel_listView);
		lv_setting = (ListView) setting_view.findViewById(R.id.setting_listView);
		rl_search_container = (RelativeLayout) search_view. findViewById(R.id.rl_search_container);
		searchResultWidget = (SearchResultWidget) search_view.findViewById(R.id.search_result);
	
		//给ListView设置marginbottom
		LayoutParams lv_channelParams = (LayoutParams) lv_channel.getLayoutParams();
		// The channel and setting lists get the same scaled bottom margin of 96.
		lv_channelParams.bottomMargin = resolution.px2dp2px(96,false);
		
		LayoutParams lv_settingParams = (LayoutParams) lv_setting.getLayoutParams();
		lv_settingParams.bottomMargin = resolution.px2dp2px(96, false);;
		
		//频道、设置、搜索标题 //headLine
		TextView channel_headLine = (TextView) channel_view.findViewById(R.id.channel_headLine);
		channel_headLine.setTextSize(resolution.px2sp2px(40));
		LayoutParams channel_headLineParams = (LayoutParams) channel_headLine.getLayoutParams();
		channel_headLineParams.topMargin = resolution.px2dp2px(51,false);
		channel_headLineParams.leftMargin = resolution.px2dp2px(30, true);
		
		TextView search_headLine = (TextView) search_view.findViewById(R.id.search_headLine);
		search_headLine.setTextSize(resolution.px2sp2px(40));
		LayoutParams search_headLineParams = (LayoutParams) search_headLine.getLayoutParams();
		search_headLineParams.topMargin = resolution.px2dp2px(50,false);
		search_headLineParams.leftMargin = resolution.px2dp2px(30, true);
		
		TextView setting_headLine = (TextView) setting_view.findViewById(R.id.setting_headLine);
		setting_headLine.setTextSize(resolution.px2sp2px(40));
		LayoutParams setting_headLineParams = (LayoutParams) setting_headLine.getLayoutParams();
		setting_headLineParams.topMargin = resolution.px2dp2px(51,false);
		setting_headLineParams.leftMargin = resolution.px2dp2px(30, true);
		
		//横线
		ImageView channel_line = (ImageView) channel_view.findViewById(R.id.channel_line);
		// The channel divider and the setting divider get identical sizes and margins; the search
		// page has no divider.
		LayoutParams channel_lineParams = (LayoutParams) channel_line
				.getLayoutParams();
		channel_lineParams.topMargin = resolution.px2dp2px(40, false);
		channel_lineParams.height = resolution.px2dp2px(4, false);
		channel_lineParams.leftMargin = resolution.px2dp2px(15, true);
		channel_lineParams.rightMargin = resolution.px2dp2px(15, true);
		channel_lineParams.bottomMargin = resolution.px2dp2px(15, false);
		
		ImageView setting_line = (ImageView) setting_view.findViewById(R.id.setting_line);
		LayoutParams setting_lineParams = (LayoutParams) setting_line.getLayoutParams();
		setting_lineParams.topMargin = resolution.px2dp2px(40, false);
		setting_lineParams.leftMargin = resolution.px2dp2px(15, true);
		setting_lineParams.rightMargin = resolution.px2dp2px(15, true);
		setting_lineParams.height = resolution.px2dp2px(4, false);
		setting_lineParams.bottomMargin = resolution.px2dp2px(15, false);
		
		//search_string
		search_string = (EditText) search_view.findViewById(R.id.search_string);
		search_string.setTextSize(resolution.px2sp2px(36));
		// Only horizontal padding is scaled; top and bottom padding are forced to 0, so the text
		// sits inside the scaled height of 100.
		search_string.setPadding(resolution.px2dp2px(36,true), 0, resolution.px2dp2px(36, true), 0);
		LayoutParams search_stringParams = (LayoutParams) search_string.getLayoutParams();
		search_stringParams.height = resolution.px2dp2px(100, false);
		search_stringParams.topMargin = resolution.px2dp2px(40, false);
	}
	
	/**
	 * Skips everything when the list is null. Otherwise it stores the channel count, and for each
	 * channel a value saved earlier under its chn_name wins over the entity's own value. A channel
	 * with no saved value has its current value saved. Two channels with the same name share one
	 * key.
	 */
	private void channelListData2SP(){
		//将频道的显示状态与SharedPreferences同步
		if(channelListData!=null){
			SharedPreferencesUtils.saveString(getContext(), "channelCount", channelListData.size()+"");
			for (int i = 0; i < channelListData.size(); i++) {
				//已保存过则读取，否则保存当前值
				if(SharedPreferencesUtils.getString(getContext(), channelListData.get(i).getChn_name(), null)!=null){
					// The "1" default is never used, because the enclosing check has already shown
					// that a value exists.
					channelListData.get(i).setCheckValue(SharedPreferencesUtils.getString(getContext(), channelListData.get(i).getChn_name(), "1"));
				}else {
					SharedPreferencesUtils.saveString(getContext(), channelListData.get(i).getChn_name(), channelListData.get(i).getCheckValue());
				}
			}
		}
	}
	
	/**
	 * 初始化页面、适配器和列表数据
	 */
	@SuppressLint("NewApi")
	private void initData() {
		// The callback field is already set here, since field initializers run before the
		// constructor body that calls init().
		controller = new RecommendController(getContext(),callback);
		pagePlayListWidget = new PagePlaylistView(getContext());
		// Cleared first so running this again does not append the four pages a second time.
		lists.clear();
		lists.add(channel_view);
		lists.add(pagePlayListWidget);
		lists.add(search_view);
		lists.add(setting_view);
		mViewpager = (CustomViewpager) view.findViewById(R.id.hv_tools_viewpager);
		viewPageAdapter = new CustomViewPageAdapter(lists);
		mViewpager.setAdapter(viewPageAdapter);
		mViewpager.setOnPageChangeListener(new mOnPageChangeListener());
		//修改mViewpager滑动时间
		changeViewPageScroller();
		app = (DravaZoApplication) getContext().getApplicationContext();
		//以下是频道
		channelListData = DravaZoApplication.getChannelListData();
		channelListData2SP();
		channelAdapter = new ChannelPageAdapter(getContext(), channelListData);
		//设置数据
		lv_channel.setAdapter(channelAdapter);
		SettingPageAdapter settingAdapter = new SettingPageAdapter(this.getContext(),channelListData);
		lv_setting.setAdapter(settingAdapter);
		//没有热词时向服务器请求
		if(app.getHotWordListData()==null){
			requestDataFromServer();
		}else{
			displayHotWords();
		}
		pagePlayListWidget.setData();
		// getX and getWidth are 0 until layout has run, so the first marker placement is deferred
		// by UPDATE_VIEW ms.
		mHandler.sendEmptyMessageDelayed(UPDATE_STATE, UPDATE_VIEW);
	}
	
	/**
	 * 请求热词列表...
	 */
	public void requestDataFromServer(){
		controller.getSearchHotWord();
	}
	// 设置监听器
	private void setListener() {
		iv_channel.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		iv_setting.setOnClickListener(this);
		iv_playerlists.setOnClickListener(this);
		lv_channel.setOnItemClickListener(new mChannleItemClickListener());
		search_string.setOnEditorActionListener(new mOnEditorActionListener());
		search_string.addTextChangedListener(new mTextWatcher());
		lv_setting.setOnItemClickListener(new mSettingItemClickListener());
		search_string.setOnFocusChangeListener(new mOnFoucsChangeLIstener());
		this.setOnTouchListener(this);
	}
	//接口回调
	private RecommendController.RecommendCallback callback = new RecommendCallbackAdapter(getContext()){

		@Override
		public void SearchResultDone(ApiResult result, Exception exception) {
			super.SearchResultDone(result, exception);
			if(continueRun){
				searchVideoList = ResultParserUtils.parserResultList(result, new SearchVideoEntity());
				mHandler.sendEmptyMessage(SEARCHVIDEO_FINISH);
			}
		}
		
		@Override
		public void HotWordDone(ApiResult result, Exception exception) {
			super.HotWordDone(result, exception);
			if(continueRun){
				// The parsed hot words are stored on the application, where initData of a later
				// instance will find them.
				app.setHotWordListData(ResultParserUtils.parserResultList(result, new HotWordEntity()));
				mHandler.sendEmptyMessage(HOTWORDS_FINISH);
			}
		}

	};
	
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * this widget, and all display methods run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCHVIDEO_FINISH:
				displaySearchResult();
				break;
			case HOTWORDS_FINISH:
				displayHotWords();
				break;
			case UPDATE_STATE:
				updateViewsFocus();
				break;
			}
		};
	};

	/**
	 * setText fires mTextWatcher, which hides a visible result only if the text box has focus; a
	 * null key updates the box but sends no request.
	 */
	class mClickCallBack implements SearchKeyClickCallBack {
		@Override
		public void onClickSearchCallBack(String searchKey) {
			//请求服务器返回结果
			ChannelWindowWidget.this.searchKey = searchKey;
			search_string.setText(searchKey);
			if(searchKey!=null){
				controller.getSearchResult(searchKey);
			}
		}
	}
	
	interface SearchKeyClickCallBack {
		void onClickSearchCallBack(String searchKey);
	}

	/**
	 * Returns true only while the result widget exists and is VISIBLE; removeSearchResult sets it
	 * to INVISIBLE, which makes this false again.
	 */
	public boolean isSearchResultExist() {
		if (searchResultWidget != null) {
			if (searchResultWidget.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Consumes only the IME search action, searching for the trimmed text, which may be empty; any
	 * other action returns false and keeps its default handling.
	 */
	private class mOnEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean isOkay = false;
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				isOkay = true;
				controller.getSearchResult(v.getText().toString().trim());
			}
			return isOkay;
		}
	}
	
	private class mOnFoucsChangeLIstener implements OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus also hides the soft keyboard, using the text box's window token.
			if(!hasFocus){
				System.out.println("失去焦点");
				search_string.clearFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_string.getWindowToken(), 0);
			}
		}
	}

	private class mTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only edits made while the box has focus remove a visible result, so setText from a
			// hot-word click on an unfocused box leaves the result in place.
			if (search_string.hasFocus()) {
				if (searchResultWidget != null) {
					if (searchResultWidget.getVisibility() == View.VISIBLE) {
						if (s != null) {
							removeSearchResult();
						}
					}
				}
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	
	/**
	 * 展示热词列表
	 */
	private void displayHotWords() {
		// Each call builds a new HotWordWidget and adds it on top of what the container holds; the
		// field keeps the newest instance, which removeSearchResult re-adds later.
		hotWordWidget = new HotWordWidget(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		hotWordWidget.setLayoutParams(layoutParams);
		rl_search_container.addView(hotWordWidget);
	}
	/**
	 * 展示搜索结果页
	 */
	private void displaySearchResult() {
		// Removing everything first takes the hot-word widget out, so only the result list fills
		// the container.
		rl_search_container.removeAllViews();
		searchResultWidget.setSourceData(searchVideoList);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		searchResultWidget.setLayoutParams(layoutParams);
		searchResultWidget.setVisibility(View.VISIBLE);
		rl_search_container.addView(searchResultWidget);
	}

	
	/**
	 * 移除搜索结果页
	 */
	public void removeSearchResult() {
		// Reverses displaySearchResult: it hides and detaches the results, then re-attaches the
		// hot-word widget kept in the field.
		searchResultWidget.setVisibility(View.INVISIBLE);
		rl_search_container.removeView(searchResultWidget);
		rl_search_container.addView(hotWordWidget);
	}

	/**
	 * 根据频道索引标记选中频道并刷新首页
	 */
	public void jumpToHomeAndFlagChannel(int position){
		// Exactly one channel ends up selected; position must be a valid index into
		// channelListData. The home refresh happens only when the context is a HomeActivity, and
		// it passes the channel id as a string.
		for (int i = 0; i < channelListData.size(); i++) {
			channelListData.get(i).setSelected(false);
		}
		channelListData.get(position).setSelected(true);
		if(getContext() instanceof HomeActivity ){
			((HomeActivity)getContext()).fromChannelRefreshHome(""+channelListData.get(position).getChn_id(),channelListData.get(position).getChn_name());
		}
	}
	
	//频道点击事件
	private class mChannleItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			jumpToHomeAndFlagChannel(position);
		}
	}
	
	private class mSettingItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Any value other than "0" becomes "0", and "0" becomes "1"; for example "1" turns
			// into "0", and the switch then shows off.
			channelListData.get(position).setCheckValue(channelListData.get(position).getCheckValue().equals("0")?"1":"0");
			((SwitchWidget)view.findViewById(R.id.setting_item_check)).setSwitchState(channelListData.get(position).getCheckValue().equals("0")?false:true);
			// Saved under the same chn_name key that channelListData2SP reads, so the choice
			// survives a restart.
			SharedPreferencesUtils.saveString(getContext(), channelListData.get(position).getChn_name(), channelListData.get(position).getCheckValue());
			// The channel page shares these entities, so refreshing its adapter shows the new
			// state; the setting row was already updated through its switch.
			channelAdapter.notifyDataSetChanged();
		}
	}
	
	// 底部按钮点击，ViewPager翻到对应的页面并移动标识框
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Each case moves to the page with the matching index in lists and animates the marker
		// directly, using the same centring arithmetic as pagerChangeChild.
		switch (v.getId()) {
		case R.id.hv_bottom_channel:// 频道
			mViewpager.setCurrentItem(0);
			float channelValue = iv_channel.getX() + iv_channel.getWidth()/2 - position_mark.getWidth()/2;
			transLateAnimation(position_mark, channelValue, DEFAULT_DURATION);
			break;
		case R.id.hv_bottom_search:// 搜索
			mViewpager.setCurrentItem(2);
			float searchValue = iv_search.getX() + iv_search.getWidth()/2 - position_mark.getWidth()/2;
			transLateAnimation(position_mark, searchValue, DEFAULT_DURATION);
			break;
		case R.id.hv_bottom_setting:// 设置
			mViewpager.setCurrentItem(3);
			float settingValue = iv_setting.getX() + iv_setting.getWidth()/2 - position_mark.getWidth()/2;
			transLateAnimation(position_mark, settingValue, DEFAULT_DURATION);
			break;
		case R.id.hv_bottom_playlists:// 播放列表
			mViewpager.setCurrentItem(1);
			float playListsValue = iv_playerlists.getX() + iv_playerlists.getWidth()/2 - position_mark.getWidth()/2;
			transLateAnimation(position_mark, playListsValue, DEFAULT_DURATION);
			break;
		default:
			mViewpager.setCurrentItem(0);
			break;
		}
	}
	
	//底下的小蓝标
	public void changeViewFocus() {
		if (mViewpager.getCurrentItem() == 0) {
			mHandler.sendEmptyMessageDelayed(UPDATE_STATE, UPDATE_VIEW);
		}
	}
	
	@SuppressLint("NewApi")
	public void updateViewsFocus() {
		// A duration of 0 moves the marker at once, without a visible slide.
		transLateAnimation(position_mark,
				iv_channel.getX() + iv_channel.getWidth() / 2 - position_mark.getWidth() / 2, 0);
	}

	// 动画
	@SuppressLint("NewApi")
	private void transLateAnimation(View view, float fromToX, int duration) {
		AnimatorSet set = new AnimatorSet();
		// With a single value, ObjectAnimator animates from the view's current translationX to
		// fromToX, so fromToX is the end position only.
		ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationX",
				fromToX).setDuration(duration);
		set.play(animation);
		set.start();
	}
	
	private void changeViewPageScroller(){
		try {
			// getDeclaredField sees only fields declared on CustomViewpager itself, not inherited
			// ones; if the lookup or the set fails, the stack trace is printed and the pager keeps
			// its own scroller.
			Field mField = CustomViewpager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			
			FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), new AccelerateDecelerateInterpolator());
			mField.set(mViewpager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    // 可以自定义时间的Scroller，用来处理viewPage左右切换时的时间
    class FixedSpeedScroller extends Scroller {

        /**
         * Both startScroll overloads replace any requested duration with this value, so page
         * changes take 500 ms whether started by code or by a swipe that supplies its own
         * duration.
         */
        private int mDuration = 500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

		public void setmDuration(int mDuration) {
			this.mDuration = mDuration;
		}	
		public int getmDuration() {
			return this.mDuration;
		}
    }

	public ChannelWindowWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ChannelWindowWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ChannelWindowWidget(Context context) {
		super(context);
		init();
	}
	/**
	 * Inflates home_tools_viewpager without a parent, adds it as the only child, then binds views,
	 * loads data and sets listeners in that order.
	 */
	private void init(){
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.home_tools_viewpager, null);
        addView(view);
        initView();//绑定控件
        initData();
        setListener();
	}
	

	/**
	 * Remember the ACTION_DOWN position and are compared with later moves in dispatchTouchEvent.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The gesture starts with the parent barred from intercepting, so a horizontal swipe
			// reaches the pager.
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastMotionX = x;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with a larger vertical than horizontal distance lets the parent intercept;
			// for example dx=10 and dy=30 hands the gesture to the parent, while dx=30 and dy=10
			// keeps it here. Distances are measured from the down point, not from the previous
			// move.
			if(Math.abs(x - mLastMotionX) < Math.abs(y - mLastMotionY)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}else{
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up or cancel lifts the restriction so the parent can intercept the next gesture.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// Every event is still dispatched normally; the method only changes the parent's
		// permission to intercept.
		return super.dispatchTouchEvent(ev);
	}

	public void removeItem(int position) {
		// Both public removal methods pass the index straight to the playlist page, which handles
		// its range.
		pagePlayListWidget.removeItem(position);
	}

	public void removePlaylistToolsView(int position) {
		pagePlayListWidget.removeToolsView(position);
	}
	
	//消费落到本控件上的所有触摸事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only touches that reach this panel's own listener are consumed, which keeps them from
		// passing to views behind it; children that handle a touch never pass it here.
		return true;
	}
	
	private class mOnPageChangeListener implements LazyViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			// Every page selection, whether by swipe or by setCurrentItem, moves the marker under
			// the icon with the same index in focusViews.
			pagerChangeChild(arg0);
			switch (arg0) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			}
		}
	}
}
