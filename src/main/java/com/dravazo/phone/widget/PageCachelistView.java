/*
 * Shows the rows of the cache table in a SwipeListView, letting one row at a time open its tool
 * view. setData must run first: it queries every cached row, binds or refreshes the adapter and
 * rebuilds the static positionMap from video id to row index. A receiver registered on the hosting
 * HomeActivity at construction uses that map to update a row's load status and completed size when
 * a progress broadcast arrives, redrawing a visible row directly. destoryReceiver must be called
 * to unregister it.
 */
package com.dravazo.phone.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.service.controller.PlayerListController;
import com.dravazo.phone.service.dao.CacheListDAO;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.adapter.CacheListAdapter;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResolutionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存列表界面
 */
public class PageCachelistView extends RelativeLayout implements SwipeListView.SlidingItemListener,AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
	private View view;
	private SwipeListView lv_cache;
	private CacheListAdapter cacheListAdapter;
	/**
	 * Null until setData runs; removeItem, onSlidng, clicks and the receiver all index into it.
	 */
	private ArrayList<CacheListEntity> dataList;
	private CacheListDAO cacheListDAO;
	private DravaZoApplication app;
	private UpdateReceiver receiver;
	private PlayerListController controller;
	/**
	 * 用于维护dataList与videoId的关系
	 */
	public static Map<String,Integer> positionMap=new HashMap<String,Integer>();
	
	
	public PageCachelistView(Context context) {
		super(context);
		init();
	}
	public PageCachelistView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PageCachelistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.window_page_cachelists, null);
		addView(view);
		initView();
		initReceiver();
		setListener();
	}
	/**
	 * 初始化广播接收者
	 */
	private void initReceiver() {
		//广播接收者，修改dataList,更新界面
		 receiver = new UpdateReceiver();
		// 创建一个过滤器
		IntentFilter intentFilter = new IntentFilter("ACTION_UPDATE_UI_RECEIVER");
		// 注册一个Receiver
		((HomeActivity) getContext()).registerReceiver(receiver, intentFilter);
	}
	private void initView(){
				// The application context must be a DravaZoApplication; it supplies the current
				// video id, the api key and the display mode used by clicks.
				app=(DravaZoApplication) getContext().getApplicationContext();
				
				ResolutionUtil resolution = new ResolutionUtil(getContext());
				
				cacheListDAO=new CacheListDAO(getContext());
				controller = new PlayerListController(getContext(), mCallBack);
				
				lv_cache = (SwipeListView) view.findViewById(R.id.lv_cache);
				
				TextView tv_title = (TextView) view.findViewById(R.id.cachelist_head);
				tv_title.setTextSize(resolution.px2sp2px(38.0f));
				tv_title.setPadding(resolution.px2dp2px(30.0f, true), resolution.px2dp2px(50.0f, false), 0, resolution.px2dp2px(32.0f, false));
				
				
				LayoutParams lvParams = (LayoutParams) lv_cache.getLayoutParams();
				lvParams.bottomMargin = resolution.px2dp2px(96.0f, false);
	 
	}
	public void setData(){
		//查询数据库中数据
		dataList=cacheListDAO.query(null, null, null, null);
	Logger.i("msg", "datalist:query"+dataList.toString()+":"+dataList.size());
		processData();
		this.initPositionMap();//刷新缓存
	}
	/**
	 * 初始化positionMap集合
	 */
	private void initPositionMap(){
		// Ids are put with their current index; running this after setData and removeItem keeps
		// the receiver's lookups aligned with dataList.
		for(int i=0;i<dataList.size();i++){
			positionMap.put(dataList.get(i).getVideo_id(), i);
		}
	}
	private void processData() {
			//设置适配器
			if(cacheListAdapter==null){
				// The first call creates the adapter on dataList; later calls pass the new list
				// through changeAdapterData.
				cacheListAdapter = new CacheListAdapter(getContext(),dataList);
				lv_cache.setAdapter(cacheListAdapter);
			}else{
				notifyListRefresh();
			}
	}
	private void setListener(){
		lv_cache.setOnSlidingItemListener(this);
		lv_cache.setOnItemClickListener(this);
		lv_cache.setOnScrollListener(this);
	}
	/**
	 * 数据发生了变化
	 */
	public void removeItem(int postion){
		// Removes the row only from the in-memory list, not from the cache table, then reindexes
		// so later rows shift down by one.
		dataList.remove(postion);
		this.initPositionMap();
		notifyListRefresh();
	}
	
	/**
	 * 关闭item的工具栏（反面转回正面）
	 */
	public void removeToolsView(int currentShowIndex){
		// currentShowIndex keeps its value here.
		dataList.get(currentShowIndex).setShowTools(false);
		notifyListRefresh();
	}
	/**
	 * 刷新列表
	 */
	private void notifyListRefresh(){
		// The list is passed again before notifying because setData replaces dataList with a new
		// object.
		cacheListAdapter.changeAdapterData(dataList);
		cacheListAdapter.notifyDataSetChanged();
	}
	/**
	 * As in CacheListActivity, every callback body is empty: the result of addPlaylist is not acted
	 * on here.
	 */
	private PlayerListController.PlayerListCallback mCallBack = new PlayerListController.PlayerListCallback() {

		@Override
		public void PlayerListsDone(ApiResult result) {
		}

		@Override
		public void PlayerListAddDone(String result) {
		}

		@Override
		public void PlayerListDelDone(String result) {
		}

		@Override
		public void PlayerListOrderDone(String result) {
		}

		@Override
		public void PlayHistoryDone(ApiResult result) {
		}
	};
	/**
	 * 添加到播放列表
	 */
	public void addPlaylist(String videoId){
		// Adds the video by id through PlayerListController; the result goes to mCallBack.
		controller.getPlayerListAddInfo(videoId);
	}
 	

	/**
	 * -1 means no row shows its tools; otherwise this is the row last opened by a slide.
	 */
	private int currentShowIndex=-1;
	@Override
	public void onSlidng(int index) {
		// Negative indexes are ignored. With row 2 open, sliding row 5 closes row 2 (it is still
		// in range), opens row 5 and sets currentShowIndex to 5, so at most one row shows tools.
		if(index>=0){
			Logger.e("msg","sliding :"+index);
			if(currentShowIndex>=0&&currentShowIndex<dataList.size()){
				dataList.get(currentShowIndex).setShowTools(false);
			}
			dataList.get(index).setShowTools(true);
			currentShowIndex=index;
			notifyListRefresh();
		}
	}
	/**
	 * 销毁接收广播
	 */
	public void destoryReceiver() {
		if(receiver!=null){
			((HomeActivity) getContext()).unregisterReceiver(receiver);
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		
		 // The current video id is set before any launch. Load status 0 opens the offline player
		 // with the cached entity; otherwise text mode opens the reader and other modes open the
		 // online player with the api key.
		 app.setCurrentVideoId(dataList.get(position).getVideo_id());
		 if(dataList.get(position).getLoadStatus()==0){
			 IntentUtil.cacheListToPlayerOffline(getContext(), dataList.get(position),app.getApiKey());
		 }else{
			 if(app.getAppMode() == SwitchWidgetMode.TEXT_MODE){
				 IntentUtil
				 .cacheListToEasyread(getContext(), dataList.get(position).getVideo_id());
			 }else{
				 IntentUtil.HomeItemToPlayer(getContext(), false, dataList.get(position).getVideo_id(),app.getApiKey() );
			 }
		 }
	}
	//监听ListView的滚动事件
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		// Only a touch-driven scroll closes the open row's tools; the other scroll states leave
		// them open.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Logger.i("scroll", "正在滚动："+"SCROLL_STATE_TOUCH_SCROLL");
			//如果正面转到反面打开
			if(currentShowIndex>=0&&currentShowIndex<dataList.size()&&dataList.get(currentShowIndex).isShowTools()){
				//关闭反面
				dataList.get(currentShowIndex).setShowTools(false);
				 notifyListRefresh();
			}
			break;
		}
		
	}
	
	
	
	
	/**
	 * 广播接收者更新缓存进度
	 */
	public class UpdateReceiver extends BroadcastReceiver {

	    @Override
	    public void onReceive(Context context, Intent intent) {
	 
	            if (intent.getAction().equals("ACTION_UPDATE_UI_RECEIVER")) {
	            	try{
	            		String videoId = intent.getStringExtra("videoId");
		                //根据videoId更新缓存列表
		            	ArrayList<CacheListEntity> data=cacheListDAO.query(null, "video_id = ?", new String[]{videoId}, null);
		            	if(data!=null&&data.size()>0){
		            		CacheListEntity info=data.get(0);
		            		//更新数据
		            		Integer position=positionMap.get(videoId);
		            		dataList.get(position).setLoadStatus(info.getLoadStatus());
		            		dataList.get(position).setCompleteSize(info.getCompleteSize());
		            	Logger.i("msg","videoId:"+videoId+String.valueOf(receiver)+":"+info.getCompleteSize());
		            		//刷新 加载进度条
		            		int fpos=lv_cache.getFirstVisiblePosition();
		            		if((position- fpos)>=0){
			            		View view= lv_cache.getChildAt(position- fpos);
			            		PagePlayListItemWidget pplItem=(PagePlayListItemWidget) view;
			            		pplItem.setDownloadFinishSize(info.getCompleteSize());
			            		pplItem.setDownloadStatus(info.getLoadStatus());
		            		}
		            	}
	            	}catch(Exception e){
	            		e.printStackTrace();
	            	}
	            	
	            }
	        }
	}
}
