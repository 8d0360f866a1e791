/*
 * Shows the user's play history in a swipeable list and opens an entry when it is tapped. initView
 * creates the controller with mCallBack and keeps the application object; initData asks for the
 * history. PlayHistoryDone is the only callback method that acts: it parses the result into
 * historyData and lets processData create or refresh the adapter. onItemClick reads the tapped
 * entry from historyData, stores its video id on the application object and opens the next screen.
 */
package com.dravazo.phone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.PlayHistoryEntity;
import com.dravazo.phone.service.controller.PlayerListController;
import com.dravazo.phone.ui.adapter.PlayHistoryAdapter;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.ResultParserUtils;
import com.dravazo.phone.widget.SwipeListView;
import com.dravazo.phone.widget.SwitchWidgetMode;
import com.dravazo.phone.widget.manager.TitleManager;

import java.util.List;

/**
 * @desc   : 历史播放记录
 */
public class PlayHistoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private SwipeListView lv_history;// 历史列表
	private PlayerListController controller;
	private PlayHistoryAdapter adapter;
	/**
	 * onItemClick indexes into this list by row position, so it must stay the same list the
	 * adapter shows.
	 */
	private List<PlayHistoryEntity> historyData;
	private DravaZoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playhistory);
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		TitleManager manager = TitleManager.getInstance();
		manager.init(this);
		manager.showPlayHistoryTitle();
		super.onResume();
	}

	private void initView() {
		controller = new PlayerListController(this, mCallBack);
		// Kept for onItemClick, which reads the app mode and API key from it.
		app = ((DravaZoApplication) getApplication());
		lv_history = (SwipeListView) findViewById(R.id.lv_playhistory);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		controller.getPlayHistory();
	}

	/**
	 * 获取播放器列表回调函数
	 */
	private PlayerListController.PlayerListCallback mCallBack = new PlayerListController.PlayerListCallback() {

		@Override
		public void PlayerListsDone(ApiResult result) {
		}

		@Override
		public void PlayerListAddDone(String isSuccess) {
		}

		@Override
		public void PlayHistoryDone(ApiResult result) {
			if (result != null) {
				// A result without a data list keeps the previous history on screen.
				if (result.getDataList()==null) {
					return;
				}
				historyData = ResultParserUtils.parserResultList(result,
						new PlayHistoryEntity());
				processData();
			}
		}

		@Override
		public void PlayerListDelDone(String result) {
			
			
		}

		@Override
		public void PlayerListOrderDone(String result) {
			
		}
	};

	/**
	 * 处理数据
	 */
	private void processData() {
		// The first result sets the adapter; later ones replace its data and redraw.
		if (adapter == null) {
			adapter = new PlayHistoryAdapter(this, historyData);
			lv_history.setAdapter(adapter);
		} else {
			adapter.changeAdapterData(historyData);
			adapter.notifyDataSetChanged();
		}
	}

	public void finishView() {
		finish();
	}

	private void setListener() {
		lv_history.setOnItemClickListener(this);
		// Swipe events are accepted but nothing is done with them.
		lv_history.setOnSlidingItemListener(new SwipeListView.SlidingItemListener() {

			@Override
			public void onSlidng(int index) {
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Stored before either screen opens, so the target screen can read the current video from
		// the application.
		app.setCurrentVideoId(historyData.get(position).getVideo_id());
		// Text mode opens the easy-read screen; any other mode opens the player with the video id and
		// API key. Both get a flag that is true only when video_type is "1".
		if (app.getAppMode() == SwitchWidgetMode.TEXT_MODE) {
			IntentUtil.HomeToEasyRead(this, "1".equals(historyData.get(position)
					.getVideo_type()));
		} else {
			IntentUtil.HomeItemToPlayer(this,
					("1".equals(historyData.get(position).getVideo_type())), historyData.get(position).getVideo_id(),app.getApiKey());
		}
	}
	
	
}
