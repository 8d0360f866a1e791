/*
 * Lists locally cached entries in a swipeable list. onCreate queries CacheListDAO with no filters
 * into dataList and binds an adapter to it. Swipe, tool-hide and remove actions change dataList by
 * position, then push the list back to the adapter and refresh. Adding to a playlist goes through
 * PlayerListController, and the callbacks here leave its results unused.
 */
package com.dravazo.phone.ui;

import android.os.Bundle;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.service.controller.PlayerListController;
import com.dravazo.phone.service.dao.CacheListDAO;
import com.dravazo.phone.ui.adapter.CacheListAdapter;
import com.dravazo.phone.widget.SwipeListView;
import com.dravazo.phone.widget.manager.TitleManager;

import java.util.List;

public class CacheListActivity extends BaseActivity  implements SwipeListView.SlidingItemListener{
	private SwipeListView lv_cache;
	private CacheListDAO cacheListDAO;
	private CacheListAdapter cacheListAdapter;
	private List<CacheListEntity> dataList;
	private PlayerListController controller;
	private PlayerListController.PlayerListCallback mCallBack = new PlayerListController.PlayerListCallback() {

		@Override
		public void PlayerListsDone(ApiResult result) {
			
		}

		@Override
		public void PlayerListAddDone(String isSuccess) {
			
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cachelist);
		initView();
		initData();
		setListener();
	}
	@Override
    protected void onResume() {
    	// The shared TitleManager is re-initialised on each resume so the title bar belongs to
    	// this activity.
    	TitleManager instance = TitleManager.getInstance();
    	instance.init(this);
    	instance.showCachelistTitle();
		super.onResume();
	}
	
	private void initView() {
		cacheListDAO = new CacheListDAO(this);
		controller = new PlayerListController(this, mCallBack);
		lv_cache = (SwipeListView) findViewById(R.id.lv_cache);
		lv_cache.setOnSlidingItemListener(this);
	}
	private void initData() {
		dataList = cacheListDAO.query(null, null, null, null);
		processData();
	}
	private void processData() {
		cacheListAdapter = new CacheListAdapter(this, dataList);
		lv_cache.setAdapter(cacheListAdapter);
	}
	
	private void setListener() {
	}
	public void finishView(){
		this.finish();
	}
	/**
	 * position must be a valid index into dataList, and remove(int) shifts later items down;
	 * removing index 2 from five items leaves indexes 0 to 3.
	 */
	public void removeItem(int position){
		dataList.remove(position);
		notifyListRefresh();
	}

	public void removeToolsView(int position) {
		dataList.get(position).setShowTools(false);
		notifyListRefresh();
	}

	/**
	 * Hands the same list back to the adapter before notifying, so every change to dataList needs
	 * this call before it shows on screen.
	 */
	private void notifyListRefresh() {
		cacheListAdapter.changeAdapterData(dataList);
		cacheListAdapter.notifyDataSetChanged();
	}

	public void addPlaylist(String videoId) {
		controller.getPlayerListAddInfo(videoId);
	}
	@Override
	public void onSlidng(int index) {
		dataList.get(index).setShowTools(true);
		notifyListRefresh();		
	}

}
