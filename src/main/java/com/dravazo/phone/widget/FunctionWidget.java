/*
 * Home-screen container that inflates a layout holding a pager of four page views and a bottom bar
 * of four icons with a sliding marker. A tap on an icon slides the marker under that icon and
 * selects the matching pager index. The pager's selection callback then resets all icons, shows
 * the focused image for the selected one and calls that page's setData. Half a second after
 * construction a handler message calls setData on the playlist, cache and search pages, and
 * changeViewFocus posts a message that jumps back to the user page. Every touch that reaches the
 * widget itself is consumed.
 */
package com.dravazo.phone.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.ui.adapter.CustomViewPageAdapter;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.widget.customviewpager.CustomViewpager;
import com.dravazo.phone.widget.customviewpager.LazyViewPager;

import java.util.ArrayList;

/**
 * 首页顶层控件
 */
public class FunctionWidget extends RelativeLayout implements View.OnClickListener, LazyViewPager.OnPageChangeListener, View.OnTouchListener{
	/**
	 * Length in milliseconds of the marker slide after an icon tap; the UPDATE_STATE path passes 0
	 * instead, so the marker jumps.
	 */
	private final static int DEFAULT_DURATION = 400;	
	private ImageView iv_user,iv_playerlists,iv_cachelists,iv_search;
	private CustomViewpager mViewpager;
	private ArrayList<View> pageList;
	private PageUserView pageUser;
	private PagePlaylistView pagePlaylist;
	private PageCachelistView pageCachelist;
	private PageSearchView pageSearch;
	private LayoutInflater mInflater;
	private View view;
	private LinearLayout position_mark;
	private ArrayList<View> focusViews;
	/**
	 * Holds the page last chosen by an icon tap or the UPDATE_STATE message; onPageSelected does
	 * not write it, so a swipe leaves it unchanged.
	 */
	private int currentPage;
	/**
	 * Each constant equals the index at which initData adds the matching page to pageList, and
	 * onClick and onPageSelected rely on that match.
	 */
	public final static int PAGE_USER = 0;
	public final static int PAGE_PLAYLIST = 1;
	public final static int PAGE_SEARCH = 2;
	public final static int PAGE_CACHELIST = 3;
	/**
	 * Delay in milliseconds before the PRELOADINGPAGE message runs.
	 */
	private static final long PRELOADING_DELAY = 500;
	private ResolutionUtil resolution;
	private static final int UPDATE_STATE = 100;
	private static final int UPDATE_VIEW = 101;
	private static final int PRELOADINGPAGE = 102;
	
    public FunctionWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FunctionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public FunctionWidget(Context context){
    	super(context);
    	init();
    }

    /**
     * The order matters: initView finds the pager and icons that initData and setListener use.
     * mHandler is a field initializer, which Java runs before the constructor body, so it already
     * exists when initData posts to it.
     */
    private void init() {
	    mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflated with a null root, so the layout's root-level layout_ attributes are not applied
	    // and addView gives the view default parameters.
	    view = mInflater.inflate(R.layout.home_func_layout, null);
	    addView(view);
	    initView();
	    initData();
	    setListener();
    }

    
    private void initView(){
    	resolution = new ResolutionUtil(this.getContext());
    	mViewpager = (CustomViewpager) view.findViewById(R.id.home_func_viewpager);
    	iv_playerlists = (ImageView) view.findViewById(R.id.hv_bottom_playlists);
    	iv_cachelists = (ImageView) view.findViewById(R.id.hv_bottom_cachelists);
    	iv_search = (ImageView) view.findViewById(R.id.hv_bottom_search);
    	iv_user = (ImageView) view.findViewById(R.id.hv_bottom_user);
    	
    	LinearLayout ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
    	// Reads the height from the layout params, not from a measurement, since nothing has been
    	// measured yet. It is therefore the value declared in the layout, which may be a constant
    	// such as MATCH_PARENT.
    	DravaZoApplication.setFouncBottomHight(ll_bottom.getLayoutParams().height);
    	
    	// Called on this widget rather than on view; after addView the search covers the inflated
    	// tree too.
    	position_mark = (LinearLayout) findViewById(R.id.position_mark);
    	
    }

    private void initData(){
    	pageList = new ArrayList<View>();
    	pagePlaylist = new PagePlaylistView(this.getContext());
    	pageSearch = new PageSearchView(this.getContext());
    	pageCachelist = new PageCachelistView(this.getContext());
    	pageUser = new PageUserView(this.getContext());
    	DravaZoApplication.setPuView(pageUser);
    	// Adding in this order gives user 0, playlist 1, search 2 and cachelist 3, matching the
    	// PAGE_ constants.
    	pageList.add(pageUser);
    	pageList.add(pagePlaylist);
    	pageList.add(pageSearch);
    	pageList.add(pageCachelist);
    	CustomViewPageAdapter funcAdapter = new CustomViewPageAdapter(pageList);
    	mViewpager.setAdapter(funcAdapter);
    	// The user page is not preloaded here; it gets its data through onPageSelected or
    	// UPDATE_STATE.
    	mHandler.sendEmptyMessageDelayed(PRELOADINGPAGE, PRELOADING_DELAY);
    }
    
    /**
     * 设置各控件监听
     */
    @SuppressLint("ClickableViewAccessibility")
	private void setListener(){
    	iv_cachelists.setOnClickListener(this);
    	iv_search.setOnClickListener(this);
    	iv_user.setOnClickListener(this);
    	iv_playerlists.setOnClickListener(this);
    	// onTouch returns true, so touches on this widget that no child handles go no further.
    	this.setOnTouchListener(this);
    	mViewpager.setOnPageChangeListener(this);
    }
    
    /**
     * Built with the no-argument constructor, it uses the Looper of the thread that creates the
     * widget, so its messages run on that thread.
     */
    private Handler mHandler = new Handler(){
    	@SuppressLint("NewApi")
		@Override
		public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case UPDATE_STATE:
				currentPage = PAGE_USER;//完成更新状态后跳转到用户主页
				mViewpager.setCurrentItem(currentPage);
				iv_user.setImageResource(R.drawable.func_bottom_user_focus);
				pageUser.setData();//初始化界面数据
				// Centres the marker under the user icon: with the icon at x 0, width 200 and a
				// marker width of 40, the target is 0 + 100 - 20 = 80. The widths are divided as
				// ints, so an odd width of 201 gives 100. A duration of 0 makes the marker jump.
				transLateAnimation(position_mark,
	    				iv_user.getX()+iv_user.getWidth()/2-position_mark.getWidth()/2, 0);
				break;
			case PRELOADINGPAGE:
				pagePlaylist.setData();
				pageCachelist.setData();
				pageSearch.setData();
				break;
			default:
				break;
			}
    	};
    };
    
    /**
     * 延迟切换到用户页并刷新界面
     */
    public void changeViewFocus() {
    	// Returns at once; the switch to the user page happens only when the handler receives
    	// UPDATE_STATE after the 101 ms delay.
    	mHandler.sendEmptyMessageDelayed(UPDATE_STATE, 101);
	}
    
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageSelected(int position) {
		// All four icons go back to their plain images before the selected one gets its focus
		// image, so at most one icon shows focus. A position outside 0 to 3 leaves none focused.
		initIcon();
		switch (position) {
			case PAGE_USER:
				iv_user.setImageResource(R.drawable.func_bottom_user_focus);
				pageUser.setData();//初始化界面数据
				break;
			case PAGE_PLAYLIST:
				iv_playerlists.setImageResource(R.drawable.func_bottom_play_focus);
				pagePlaylist.setData();//初始化界面数据
				break;
			case PAGE_SEARCH:
				iv_search.setImageResource(R.drawable.func_bottom_search_focus);
				pageSearch.setData();//初始化界面数据
				break;
			case PAGE_CACHELIST:
				iv_cachelists.setImageResource(R.drawable.func_bottom_cache_focus);
				pageCachelist.setData();//初始化界面数据
				break;
		default:
			break;
		}
	}
	
	public PageUserView getPageUser() {
		return pageUser;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each branch records the page and slides the marker with the same centring formula as
		// UPDATE_STATE, using DEFAULT_DURATION.
		switch (v.getId()) {
			case R.id.hv_bottom_user:
				currentPage = PAGE_USER;
				transLateAnimation(position_mark,
						iv_user.getX()+iv_user.getWidth()/2-position_mark.getWidth()/2, DEFAULT_DURATION);
				break;
	
			case R.id.hv_bottom_playlists:
				currentPage = PAGE_PLAYLIST;
				transLateAnimation(position_mark,
						iv_playerlists.getX()+iv_playerlists.getWidth()/2-position_mark.getWidth()/2, DEFAULT_DURATION);
				break;
	
			case R.id.hv_bottom_cachelists:
				currentPage = PAGE_CACHELIST;
				transLateAnimation(position_mark,
						iv_cachelists.getX()+iv_cachelists.getWidth()/2-position_mark.getWidth()/2, DEFAULT_DURATION);
				break;
	
			case R.id.hv_bottom_search:
				currentPage = PAGE_SEARCH;
				transLateAnimation(position_mark,
						iv_search.getX()+iv_search.getWidth()/2-position_mark.getWidth()/2, DEFAULT_DURATION);
				break;

		default:
			mViewpager.setCurrentItem(PAGE_USER);
			break;
		}
		// Runs for every id; for an unmatched id, currentPage still holds the previously chosen
		// page.
		mViewpager.setCurrentItem(currentPage);
		
	}
	
	/**
	 * fromToX is the end value of translationX, an offset from the marker's laid-out position.
	 * With a single value, ObjectAnimator starts from the view's current translationX.
	 */
	@SuppressLint("NewApi")
	private void transLateAnimation(View view, float fromToX, int duration){
    	AnimatorSet set = new AnimatorSet();
		ObjectAnimator animation = ObjectAnimator.ofFloat(view,"translationX", fromToX).setDuration(duration);
		set.play(animation);
		set.start();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true claims the whole gesture, so this widget's own touch events reach no
		// other handler.
		return true;
	}
	
	private void initIcon() {

		iv_cachelists.setImageResource(R.drawable.func_bottom_cache);
		iv_playerlists.setImageResource(R.drawable.func_bottom_play);
		iv_search.setImageResource(R.drawable.func_bottom_search);
		iv_user.setImageResource(R.drawable.func_bottom_user);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public PagePlaylistView getPagePlaylist() {
		return pagePlaylist;
	}

	public PageSearchView getPageSearch() {
		return pageSearch;
	}

	public PageCachelistView getPageCachelist() {
		return pageCachelist;
	}

	/**
	 * Replaces only this field; the pager keeps the view added in initData, and the application
	 * keeps the one registered there.
	 */
	public void setPageUser(PageUserView pageUser) {
		this.pageUser = pageUser;
	}

}
