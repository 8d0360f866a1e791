/*
 * Builds one row of the playlist or cache list: it inflates player_page_item, resizes its children
 * through ResolutionUtil, and shows a date, a description, a thumbnail, a drag handle and a
 * download overlay. The hosting list fills the row through the setters (id, url, name, image,
 * entity info, position, share flag, download status and sizes) and toggles two sliding toolbars,
 * one for the playlist and one for the cache list, which share the rl_tools container. Button taps
 * go back to the hosting activity: a CacheListActivity gets its own handler, while any other
 * context is cast to HomeActivity, whose playlist or cache page is told to remove the item or
 * close the toolbar at this row's position.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.PlayerListEntity;
import com.dravazo.phone.entity.SharedInfo;
import com.dravazo.phone.service.dao.CacheListDAO;
import com.dravazo.phone.ui.CacheListActivity;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;

/**
 * 播放列表、缓存列表 item 控件
 */
public class PagePlayListItemWidget extends RelativeLayout implements View.OnClickListener,View.OnTouchListener {

    /**
     * Created once per row in initView; display() loads an image url into the thumbnail ImageView.
     */
    private BitmapUtils bitmapUtils ;
    /**
     * Created in initView before any other init step runs, because every later init method reads
     * sizes through it.
     */
    private ResolutionUtil resolutionUtil ; 

    /**
     * item 根视图
     */
    private RelativeLayout view ;

    /**
     * videoId
     */
    private String videoId ;

    /**
     * video download url
     */
    private String videoUrl ;
    
    /**
     * video name
     */
    private String videoName ;
    
    /**
     * video img url
     */
    private String imageUrl ;

    /**
     * 拖拽按钮
     */
    private ImageView iv_drag ;

    /**
     * 时间文本
     */
    private TextView tv_text_date ;

    /**
     * 说明性文本
     */
    private TextView tv_text_desc ;

    /**
     * 图片容器
     */
    private ImageView il_item_img ;
    /**
     * 工具栏
     */
    private RelativeLayout rl_tools ;
    /**
     * Layout params of the inflated root; they exist only after addView in init has attached the
     * root to this row.
     */
    private RelativeLayout.LayoutParams viewParams ;

    /**
     * Duration in milliseconds shared by the slide-in and slide-out toolbar animations.
     */
    private static final long ANIMATION_TIME = 400 ;

    /**
     * 播放列表工具栏
     */
    private RelativeLayout tools_playlist ;
    /**
     * 缓存工具栏
     */
    private RelativeLayout tools_cachelist ;

    /**
     * 两个工具栏各自的按钮
     */
    private ImageButton btn_cache ;
    /**
     * The four playlist buttons live in tools_playlist and the four cachelist buttons in
     * tools_cachelist; all eight are wired to onClick in setListener.
     */
    private ImageButton btn_delete ;
    private ImageButton btn_cancel ;
    private ImageButton btn_shared ;
    private ImageButton btn_cache_add ;
    private ImageButton btn_cache_delete ;
    private ImageButton btn_cache_cancel ;
    private ImageButton btn_cache_shared ;
    
    private GestureDetector gd ;

    /**
     * 条目在列表中的位置
     */
    private int position ;

    /**
     * 视频信息
     */
    private PlayerListEntity info ;

    /**
     * Download overlay shown over the row; setDownloadStatus picks which of its icons is visible.
     */
    private RelativeLayout rl_load ;
    private RelativeLayout rl_loading_bg ;
    private TextView tv_progress ;
    private ImageView iv_loading ;
    private ImageView iv_pause ;

    /**
     * 当前下载状态
     */
    private int loadStatus ;
    
    /**
     * 是否可以分享
     */
    private int canShare= 1;

    /**
     * Last value given to setDownloadFinishSize; the percentage shown is computed from it and
     * fileTotalSize.
     */
    private int completeSize ;

    /**
     * Set by setDownloadFileSize; while it is 0, positive progress values leave the progress text
     * unchanged.
     */
    private int fileTotalSize ;

    /**
     * 数据库访问对象
     */
    private CacheListDAO cacheListDAO ;

    /**
     * Every constructor ends in init, so the row is fully built and wired no matter how it is
     * created.
     */
    public PagePlayListItemWidget(Context context) {
        super(context);
        init();
    }

    public PagePlayListItemWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PagePlayListItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化控件
     * 
     */
    private void init(){
        // Inflating with a null root gives the root no layout params of its own.
        view = (RelativeLayout) ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.player_page_item, null);
        // Attaching here gives the root default RelativeLayout params, which initView then reads
        // and resizes; running initView first would leave viewParams null.
        addView(view);
        initView();
        // These run in order after initView because they use resolutionUtil, and setListener runs
        // last because it needs every button and container already found.
        initDownloadView();
        initPlaylistTools();
        initCachelistTools();
        setListener();
    }

    private void initView(){

        cacheListDAO = new CacheListDAO(getContext());

        bitmapUtils = new BitmapUtils(getContext());

        resolutionUtil = new ResolutionUtil(getContext());

        // 取得控件
        RelativeLayout rl_item_view = (RelativeLayout)view.findViewById(R.id.rl_item_view);
        // The drag handle is raised above its siblings so it stays tappable over the item content.
        iv_drag = (ImageView) view.findViewById(R.id.drag_handle);
        iv_drag.bringToFront();
        RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) rl_item_view.getLayoutParams();
        viewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Each size is passed through resolutionUtil.px2dp2px; the second argument is true for
        // most widths and left/right margins and false for heights and top margins.
        viewParams.height = resolutionUtil.px2dp2px(226, false);
        viewParams.width = resolutionUtil.px2dp2px(720, true);
        itemParams.leftMargin = resolutionUtil.px2dp2px(10, true);
        itemParams.rightMargin = resolutionUtil.px2dp2px(10, true);
        itemParams.topMargin = resolutionUtil.px2dp2px(6, false);

        // 时间文本布局
        LinearLayout ll_text = (LinearLayout) view.findViewById(R.id.player_item_text);
        tv_text_date = (TextView) view.findViewById(R.id.player_item_text_date);
        tv_text_desc = (TextView) view.findViewById(R.id.player_item_text_desc);
        ImageView iv_text_line = (ImageView) view.findViewById(R.id.player_item_text_line);
        il_item_img = (ImageView) view.findViewById(R.id.player_item_img);
        rl_tools = (RelativeLayout)view.findViewById(R.id.rl_tools);
        ImageView iv_sliding = (ImageView)view.findViewById(R.id.tools_sliding);

        // 设置控件参数
        // 拖动按钮
        RelativeLayout.LayoutParams dragParams = (RelativeLayout.LayoutParams)iv_drag.getLayoutParams();
        dragParams.topMargin = resolutionUtil.px2dp2px(32, false);
        dragParams.rightMargin = resolutionUtil.px2dp2px(38, false);

        // 时间、文本布局
        RelativeLayout.LayoutParams ll_textParams = (RelativeLayout.LayoutParams) ll_text.getLayoutParams();
        ll_textParams.leftMargin = resolutionUtil.px2dp2px(20, true);
        ll_textParams.rightMargin = resolutionUtil.px2dp2px(20, true);

        // 时间文本
        LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) tv_text_date.getLayoutParams();
        // Text sizes go through px2sp2px instead, so they follow the same scaling path as fonts.
        tv_text_date.setTextSize(resolutionUtil.px2sp2px(26));
        dateParams.topMargin = resolutionUtil.px2dp2px(42, false);

        // 时间文本分割线
        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) iv_text_line.getLayoutParams();
        lineParams.topMargin = resolutionUtil.px2dp2px(11, false);
        lineParams.height = resolutionUtil.px2dp2px(2, false);
        // The divider spans the full width of the text column, so only its height and top gap are
        // scaled.
        lineParams.width = LinearLayout.LayoutParams.FILL_PARENT ;

        // 标题文本
        LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams)tv_text_desc.getLayoutParams();
        descParams.topMargin = resolutionUtil.px2dp2px(16, false);
        tv_text_desc.setTextSize(resolutionUtil.px2sp2px(26));
        // The scaled value is extra spacing added between lines, and the multiplier of 1 keeps the
        // normal line height.
        tv_text_desc.setLineSpacing(resolutionUtil.px2dp2px(20, false), 1);

        // 左侧滑动按钮
        RelativeLayout.LayoutParams slidingParams = (RelativeLayout.LayoutParams)iv_sliding.getLayoutParams();
        slidingParams.height = resolutionUtil.px2dp2px(220, false);
        slidingParams.width = resolutionUtil.px2dp2px(10, true);

        // 滑动工具栏
        RelativeLayout.LayoutParams toolsParams = (RelativeLayout.LayoutParams)rl_tools.getLayoutParams();
        toolsParams.rightMargin = resolutionUtil.px2dp2px(10, true);
        toolsParams.topMargin = resolutionUtil.px2dp2px(6, false);
    }

    private void initDownloadView(){

        // Looks up the overlay parts used by setDownloadStatus and setDownloadFinishSize and
        // scales their margins and text size.
        rl_load = (RelativeLayout)view.findViewById(R.id.rl_item_load);
        rl_loading_bg = (RelativeLayout)view.findViewById(R.id.rl_item_loading);
        tv_progress = (TextView)view.findViewById(R.id.cache_load_progress);
        iv_loading = (ImageView)view.findViewById(R.id.cache_load_loading);
        iv_pause = (ImageView)view.findViewById(R.id.cache_load_pause);

        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)tv_progress.getLayoutParams();
        tv_progress.setTextSize(resolutionUtil.px2sp2px(25));
        progressParams.topMargin = resolutionUtil.px2dp2px(5, false);

        RelativeLayout.LayoutParams rl_loadParams = (RelativeLayout.LayoutParams)rl_load.getLayoutParams();
        rl_loadParams.leftMargin = resolutionUtil.px2dp2px(10, true);
        rl_loadParams.rightMargin = resolutionUtil.px2dp2px(10, true);
        rl_loadParams.topMargin = resolutionUtil.px2dp2px(6, false);

        RelativeLayout.LayoutParams loadcircleParams = (RelativeLayout.LayoutParams)rl_loading_bg.getLayoutParams();
        loadcircleParams.rightMargin = resolutionUtil.px2dp2px(20, true);

        RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams)iv_loading.getLayoutParams();
        loadingParams.topMargin = resolutionUtil.px2dp2px(10, false);
        RelativeLayout.LayoutParams pauseParams = (RelativeLayout.LayoutParams)iv_pause.getLayoutParams();
        pauseParams.topMargin = resolutionUtil.px2dp2px(10, false);
    }

    @SuppressWarnings("deprecation")
    private void initPlaylistTools(){

        // Both toolbar inits follow the same pattern: the first button gets a left margin of 85
        // and each of the other three gets 110, all scaled.
        tools_playlist = (RelativeLayout)view.findViewById(R.id.tools_playlist);
        btn_cache = (ImageButton)view.findViewById(R.id.btn_playlist_cache);
        btn_delete = (ImageButton)view.findViewById(R.id.btn_playlist_delete);
        btn_shared = (ImageButton)view.findViewById(R.id.btn_playlist_shared);
        btn_cancel = (ImageButton)view.findViewById(R.id.btn_playlist_cancel);

        // 工具栏按钮
        RelativeLayout.LayoutParams cacheParams = (RelativeLayout.LayoutParams)btn_cache.getLayoutParams();
        cacheParams.leftMargin = resolutionUtil.px2dp2px(85, true);
        RelativeLayout.LayoutParams deleteParams = (RelativeLayout.LayoutParams)btn_delete.getLayoutParams();
        deleteParams.leftMargin = resolutionUtil.px2dp2px(110, true);
        RelativeLayout.LayoutParams sharedParams = (RelativeLayout.LayoutParams)btn_shared.getLayoutParams();
        sharedParams.leftMargin = resolutionUtil.px2dp2px(110, true);
        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams)btn_cancel.getLayoutParams();
        cancelParams.leftMargin = resolutionUtil.px2dp2px(110, true);
    }

    @SuppressWarnings("deprecation")
    private void initCachelistTools(){

        tools_cachelist = (RelativeLayout)view.findViewById(R.id.tools_cachelist);
        btn_cache_add = (ImageButton)view.findViewById(R.id.btn_cachelist_add);
        btn_cache_shared = (ImageButton)view.findViewById(R.id.btn_cachelist_shared);
        btn_cache_delete = (ImageButton)view.findViewById(R.id.btn_cachelist_delete);
        btn_cache_cancel = (ImageButton)view.findViewById(R.id.btn_cachelist_cancel);

        // 工具栏按钮
        RelativeLayout.LayoutParams cacheParams = (RelativeLayout.LayoutParams)btn_cache_add.getLayoutParams();
        cacheParams.leftMargin = resolutionUtil.px2dp2px(85, true);
        RelativeLayout.LayoutParams deleteParams = (RelativeLayout.LayoutParams)btn_cache_delete.getLayoutParams();
        deleteParams.leftMargin = resolutionUtil.px2dp2px(110, true);
        RelativeLayout.LayoutParams sharedParams = (RelativeLayout.LayoutParams)btn_cache_shared.getLayoutParams();
        sharedParams.leftMargin = resolutionUtil.px2dp2px(110, true);
        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams)btn_cache_cancel.getLayoutParams();
        cancelParams.leftMargin = resolutionUtil.px2dp2px(110, true);
    }

    /**
     * 初始化视频时间
     * @param video_date
     */
    public void setVideoDate(String video_date){
        // The raw date string goes through StringUtils.dateFormate before display.
        tv_text_date.setText(StringUtils.dateFormate(video_date));
    }

    /**
     * 初始化视频图片
     * @param video_img_url
     */
    public void setImageView(String video_img_url){
    	// The url is kept even when null, because shareVideo builds SharedInfo from it; a null url
    	// only skips loading, so the old image stays.
    	imageUrl = video_img_url;
        if(video_img_url != null){
            bitmapUtils.display(il_item_img, video_img_url);
        }
    }

    /**
     * 设置视频说明
     * @param video_name
     */
    public void setVideoDesc(String video_name){
    	// The regex matches a literal backslash followed by n and turns it into a real line break,
    	// then ToDBC converts the text. video_name must not be null, since replaceAll is called on
    	// it directly.
    	videoName = StringUtils.ToDBC(video_name.replaceAll("\\\\n", "\n"));
        tv_text_desc.setText(videoName);
    }
    
    /**
     * 设置视频ID
     * @param video_id
     */
    public void setVideoId(String video_id){
        // videoId and videoUrl feed the download commands sent from onClick and the SharedInfo
        // built in shareVideo.
        videoId = video_id ;
    }

    /**
     * 取得视频ID
     * @return
     */
    public String getVideoId(){
        return videoId ;
    }

    /**
     * 设置视频下载地址
     * @param video_url
     */
    public void setVideoUrl(String video_url){
        videoUrl = video_url ;
    }

    /**
     * 取得视频下载地址
     * @return
     */
    public String videoUrl(){
        return videoUrl ;
    }

    /**
     * Exposed so the hosting list can use the handle for dragging rows.
     */
    public ImageView getDragView(){
        return iv_drag ;
    }

    /**
     * 显示播放列表工具栏
     */
    public void showPlaylistToolsView(){
        // Both the outer container and the playlist bar must be visible; bringing rl_tools to
        // front draws it over the item content and the drag handle.
        rl_tools.setVisibility(View.VISIBLE);
        tools_playlist.setVisibility(View.VISIBLE);
        rl_tools.bringToFront();
        // The bar slides in from one full width to the right to its normal place.
        TranslateAnimation ta = getRightToLeftAnim();
        tools_playlist.setAnimation(ta);
    }

    /**
     * 隐藏播放列表工具栏
     */
    public void hiddenPlaylistToolsView(){
        // Sliding out ends one full width to the right; because fill-after is off, the view would
        // jump back into place, so the listener below hides it once the animation ends.
        TranslateAnimation ta = getLeftToRightAnim();
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the bar and the shared container together keeps rl_tools from catching
                // touches after the bar has left.
                tools_playlist.setVisibility(View.GONE);
                rl_tools.setVisibility(View.GONE);
            }
        });
        tools_playlist.setAnimation(ta);
    }

    /**
     * 显示缓存列表工具栏
     */
    public void showCacheListToolsView(){
        // Same steps as showPlaylistToolsView, but for the cache-list bar inside the shared
        // rl_tools container.
        rl_tools.setVisibility(View.VISIBLE);
        tools_cachelist.setVisibility(View.VISIBLE);
        rl_tools.bringToFront();
        TranslateAnimation ta = getRightToLeftAnim();
        tools_cachelist.setAnimation(ta);
    }

    /**
     * 隐藏缓存列表工具栏
     */
    public void hiddenCacheListToolsView(){
        // Same slide-out-then-hide sequence as hiddenPlaylistToolsView, applied to the cache-list
        // bar.
        TranslateAnimation ta = getLeftToRightAnim();
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tools_cachelist.setVisibility(View.GONE);
                rl_tools.setVisibility(View.GONE);
            }
        });
        tools_cachelist.setAnimation(ta);
    }

    /**
     * 显示拖拽控件
     */
    public void showDragView(){
        // Raised again on show, since showing a toolbar brings rl_tools to the front above the
        // handle.
        iv_drag.setVisibility(View.VISIBLE);
        iv_drag.bringToFront();
    }

    /**
     * 隐藏拖拽控件
     */
    public void hiddenDragView(){
        iv_drag.setVisibility(View.GONE);
    }

    /**
     * Stored index handed back to the page's removeItem and removeToolsView calls, so it must be
     * updated whenever the row is bound to a new list slot.
     */
    public void setPosition(int position){
        this.position = position ;
    }

    private void setListener(){
        // The download overlay background also takes taps, which pause or resume the download;
        // rl_tools gets a touch listener instead of a click listener.
        btn_cache.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_shared.setOnClickListener(this);
        btn_cache_add.setOnClickListener(this);
        btn_cache_delete.setOnClickListener(this);
        btn_cache_shared.setOnClickListener(this);
        btn_cache_cancel.setOnClickListener(this);
        rl_loading_bg.setOnClickListener(this);
        rl_tools.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {

        // Rows of CacheListActivity go to that screen's own methods; every branch below assumes
        // getContext() is a HomeActivity.
        if (getContext() instanceof CacheListActivity) {
            onCacheListActivityClick(v.getId());
            return;
        }
        switch (v.getId()) {
            case R.id.rl_item_loading:

                // Only statuses 1 and 2 react to a tap; status 0 does nothing. A tap switches the
                // overlay and loadStatus to the state it asks for.
                if(loadStatus == 1){
                    ((HomeActivity)getContext()).cacheDownload(videoUrl,
                            videoId, "pauseDownload");
                    // The overlay is updated right after the command is sent, without waiting for
                    // any answer from the download side.
                    setDownloadStatus(2);
                }else if(loadStatus == 2){
                    ((HomeActivity)getContext()).cacheDownload(videoUrl,
                            videoId, "restartDownload");
                    setDownloadStatus(1);
                }
                break;
            // The toolbar is closed at this position whether the user was asked to log in or the
            // caching was attempted.
            case R.id.btn_playlist_cache:
                //1、判断是否登录，2、是否已经存在于缓存列表，3、存入数据库，启动下载
                if(SharedPreferencesUtils.getString(getContext(), "username", null)==null){
                    ((HomeActivity)getContext()).showLoginTipDialog();
                }else{
                    cacheVideo();
                }
                ((HomeActivity)getContext()).getFuncWidget().getPagePlaylist().removeToolsView(position);
                break;
            // The row is removed from the page first, then the activity is told to delete the
            // playlist entry by videoId.
            case R.id.btn_playlist_delete:
                ((HomeActivity)getContext()).getFuncWidget().getPagePlaylist().removeItem(position);
                ((HomeActivity)getContext()).deletePlaylist(videoId);
                break;
            case R.id.btn_playlist_shared:
                shareVideo();
                ((HomeActivity)getContext()).getFuncWidget().getPagePlaylist().removeToolsView(position);
                break;
            case R.id.btn_playlist_cancel:
                ((HomeActivity)getContext()).getFuncWidget().getPagePlaylist().removeToolsView(position);
                break;
            case R.id.btn_cachelist_add:
                //添加到播放列表
                ((HomeActivity)getContext()).addToPlayList(videoId);
                ((HomeActivity)getContext()).getFuncWidget().getPageCachelist().removeToolsView(position);
                break;
            case R.id.btn_cachelist_shared:
                shareVideo();
                ((HomeActivity)getContext()).getFuncWidget().getPageCachelist().removeToolsView(position);
                break;
            // The row leaves the page and a deleteDownload command is sent with this row's url and
            // id.
            case R.id.btn_cachelist_delete:
                ((HomeActivity)getContext()).getFuncWidget().getPageCachelist().removeItem(position);
                ((HomeActivity)getContext()).cacheDownload(videoUrl,
                        videoId, "deleteDownload");
                break;
            case R.id.btn_cachelist_cancel:
                ((HomeActivity)getContext()).getFuncWidget().getPageCachelist().removeToolsView(position);
                break;
        }
    }
    /**
     * Handles taps when the host is a CacheListActivity. Status 0 ignores overlay taps; status 1
     * sends pauseDownload and becomes 2, and any other nonzero status sends restartDownload and
     * becomes 1.
     */
    private void onCacheListActivityClick(int id) {
        CacheListActivity activity = (CacheListActivity) getContext();
        if (id == R.id.rl_item_loading && loadStatus != 0) {
            activity.superStartService(videoUrl, videoId, loadStatus == 1 ? "pauseDownload" : "restartDownload");
            setDownloadStatus(loadStatus == 1 ? 2 : 1);
        } else if (id == R.id.btn_cachelist_add) {
            activity.addPlaylist(videoId);
            activity.removeToolsView(position);
        } else if (id == R.id.btn_cachelist_delete) {
            activity.removeItem(position);
            activity.superStartService(videoUrl, videoId, "deleteDownload");
        } else if (id == R.id.btn_cachelist_cancel) {
            activity.removeToolsView(position);
        }
    }

    /**
     * 缓存视频
     * 
     */
    private void cacheVideo() {
        // Requires setPlayerEntityInfo to have been called first. The cache table is searched by
        // the entity's video_id; only when no row matches is the entity inserted and startDownload
        // sent with the entity's own url and id.
        if(cacheListDAO.query(null, "video_id = ?", new String[]{info.getVideo_id()}, null).size() == 0){
            cacheListDAO.insert(info);
            ((HomeActivity)getContext()).cacheDownload(info.getVideo_url(), info.getVideo_id(), "startDownload");
        }else{
            Toast.makeText(getContext(), "已存在于缓存列表", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享视频
     * 
     */
    private void shareVideo() {
 	   	// A stored value of "0" blocks sharing with a long toast; the empty default means a
 	   	// missing key does not block.
 	   	if("0".equals(SharedPreferencesUtils.getString(getContext(), "user_is_effective", ""))){
 		   Toast.makeText(getContext(), "亲，由于您刚才的某些操作违反了相关规定，我们已经暂时封停了您对本软件的相关操作", Toast.LENGTH_LONG).show();
 	    }else{
	    	Logger.e("==" , " look the cache list item :" + info);
		 	// canShare starts at 1, so sharing is allowed unless setCanShare(0) was called.
		 	if(canShare == 0){
		 		Toast.makeText(getContext(), "该视频暂时不可分享", Toast.LENGTH_LONG).show();
		 	}else{
		 		// The share data comes from the row's fields set by the setters, not from info,
		 		// and canShare is passed on to the activity.
		 		SharedInfo sharedInfo = new SharedInfo(videoId, videoName, imageUrl, videoUrl);
		 		((HomeActivity)getContext()).clickShareLayoutVisiable(sharedInfo, canShare);
		 	}
 	   	}
    }

    /**
     * 设置信息
     * @param info
     */
    public void setPlayerEntityInfo(PlayerListEntity info){
        // info must not be null here, since toString is called before it is stored.
        Logger.i("info", info.toString());
        this.info = info ;
    }

    /**
     * 0 hides the overlay, 1 shows the downloading view and 2 the paused view; any other value is
     * stored without changing what is shown.
     */
    public void setDownloadStatus(int loadStatus){
        this.loadStatus = loadStatus ;
        switch (loadStatus) {
            case 0:
                hiddenDownloadView();
                break;
            case 1:
                showDownloadingView();
                break;
            case 2:
                showDownloadPauseView();
                break;
        }
    }

    /**
     * 隐藏下载视图
     */
    public void hiddenDownloadView(){
        rl_load.setVisibility(View.GONE);
    }

    /**
     * 显示下载中视图
     */
    public void showDownloadingView(){
        // While downloading, the pause icon is shown, so the icon shows the action a tap will
        // take.
        rl_load.setVisibility(View.VISIBLE);
        iv_pause.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.GONE);
    }

    /**
     * 显示下载暂停视图
     */
    public void showDownloadPauseView(){
        // While paused, the other icon is shown and the pause icon hidden.
        rl_load.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.VISIBLE);
        iv_pause.setVisibility(View.GONE);
    }

    public void setDownloadFinishSize(int completeSize){
        this.completeSize = completeSize ;
        // Zero or negative values are shown as they are, for example 0 becomes "0%", and no
        // division happens.
        if(completeSize <= 0){
            tv_progress.setText(completeSize + "%");
        }else{
            if(fileTotalSize != 0){
                // The ratio is computed in float and truncated: 512 of 2048 gives 0.25 times 100,
                // so "25%"; 2047 of 2048 shows "99%".
                int rate = (int)((completeSize / (float)fileTotalSize) * 100) ;
                tv_progress.setText(rate + "%");

                Logger.i("msg", completeSize + ":" + fileTotalSize + ":" + rate);
            }
        }
    }

    /**
     * Must be called before setDownloadFinishSize for a positive progress value to show as a
     * percentage.
     */
    public void setDownloadFileSize(int fileSize){
        this.fileTotalSize = fileSize ;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches rl_tools itself, so it is not handled
        // further by the row behind the toolbar.
        return true;
    }

    /**
     * 设置是否可以分享
     */
	public void setCanShare(int share) {
		canShare = share;
	}

    /**
     * 由右向左
     */
    private TranslateAnimation getRightToLeftAnim(){
        // X moves from one full own width to zero and Y stays fixed, which slides the view in from
        // the right.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, 0);
        ta.setDuration(ANIMATION_TIME);
        // With fill-after off, the view's own visibility and position decide what shows once the
        // animation ends.
        ta.setFillAfter(false);
        return ta ;
    }

    /**
     * 由左向右
     */
    private TranslateAnimation getLeftToRightAnim(){
        // X moves from zero to one full own width, sliding the view out to the right. It is only
        // used by the hide methods, which set GONE when it ends.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, 0);
        ta.setDuration(ANIMATION_TIME);
        ta.setFillAfter(false);
        return ta ;
    }
}
