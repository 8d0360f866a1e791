/*
 * Shows the user's playlist in a drag-sortable list on a home-screen page, inflating its layout
 * and scaling its views through ResolutionUtil at construction. setData asks PlayerListController
 * for the list; its PlayerListsDone callback parses the result into playLists, and processData
 * creates or refreshes the adapter. The two header buttons switch sort mode: one shows drag icons
 * and enables dragging, the other hides them, disables dragging and sends the current order of
 * video ids to the server, whose reply appears as a toast. Swiping a row reveals its tools,
 * tracked by currentShowIndex, and a touch scroll hides them again. playLists is shared by the
 * adapter, the drag and remove listeners and the click handlers, so each change to it is followed
 * by notifyDataSetChanged.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.PlayerListEntity;
import com.dravazo.phone.service.controller.PlayerListController;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.adapter.PlayerListAdapter;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.ResultParserUtils;
import com.dravazo.phone.widget.draglistview.DragSortListView;

import java.util.List;

/**
 * 首页窗口:播放列表页
 */
public class PagePlaylistView extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	private LayoutInflater mInflater;
	private View view;
	private DragSortListView dragListView;
	private PlayerListAdapter playListAdapter;
	private List<PlayerListEntity> playLists;
	private Button btn_edit_on, btn_edit_off;
	private ResolutionUtil resolution;
	private PlayerListController controller;

	/**
	 * 拖动队列实现拖动
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			Logger.i("msg", "drop from : " + from + "to :" + to);
			// Moves the entry in the backing list itself so adapter positions match; e.g. drop(0,
			// 2) on [A,B,C] removes A, giving [B,C], then inserts at 2, giving [B,C,A]. The new
			// order reaches the server only when sort mode is left.
			PlayerListEntity info = playLists.get(from);
			playLists.remove(from);
			playLists.add(to, info);
			playListAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 拖动队列删除某一条数据
	 */
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Removing by index shifts later entries down by one, and notifyDataSetChanged redraws
			// the rows from the shortened list.
			playLists.remove(which);
			playListAdapter.notifyDataSetChanged();
			Logger.i("msg", "drop remove : " + which);
		}
	};

	/**
	 * 接口回调
	 */
	private PlayerListController.PlayerListCallback mCallBack = new PlayerListController.PlayerListCallback() {

		@Override
		public void PlayerListsDone(ApiResult result) {
			// Replaces the list reference rather than filling the old list, so processData must
			// hand the new list to the adapter.
			playLists = ResultParserUtils.parserResultList(result,
					new PlayerListEntity());
			processData();
		}

		@Override
		public void PlayerListOrderDone(String result) {
			// Only the exact success text counts as success; any other text is shown after the
			// failure prefix.
			if ("成功".equals(result)) {
				Toast.makeText(getContext(), "播放列表排序成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getContext(), "播放列表排序失败：" + result,
						Toast.LENGTH_SHORT).show();
			}
		}

		// Callbacks this page does not use are left empty.
		@Override
		public void PlayHistoryDone(ApiResult result) {
		}

		@Override
		public void PlayerListDelDone(String result) {
		}

		@Override
		public void PlayerListAddDone(String result) {
		}
	};

	/**
	 * All three constructors run the same init, so the page works whether created in code or
	 * inflated from XML.
	 */
	public PagePlaylistView(Context context) {
		super(context);
		init();
	}

	public PagePlaylistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagePlaylistView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then added, so the layout params on the XML root are not
		// applied; initView looks up children inside this inflated view.
		view = mInflater.inflate(R.layout.window_page_playlists, null);
		addView(view);
		// initView must run before setListener, which uses the buttons and list that initView
		// finds.
		initView();
		setListener();
	}

	private void initView() {
		resolution = new ResolutionUtil(getContext());
		// The controller is given mCallBack, so both the fetched list and the order-upload result
		// come back to this page.
		controller = new PlayerListController(getContext(), mCallBack);

		TextView tv_title = (TextView) view.findViewById(R.id.playlist_head);
		btn_edit_on = (Button) view.findViewById(R.id.playlist_head_drag_on);
		btn_edit_off = (Button) view.findViewById(R.id.playlist_head_drag_off);

		// Sizes are given in design pixels and converted by ResolutionUtil; px2dp2px gets true for
		// horizontal values and false for vertical ones throughout.
		tv_title.setTextSize(resolution.px2sp2px(38));
		tv_title.setPadding(resolution.px2dp2px(30, true),
				resolution.px2dp2px(50, false), 0,
				resolution.px2dp2px(32, false));
		LayoutParams titleParams = (LayoutParams) tv_title.getLayoutParams();
		titleParams.height = LayoutParams.WRAP_CONTENT;
		titleParams.width = LayoutParams.MATCH_PARENT;

		LayoutParams btnonParams = (LayoutParams) btn_edit_on.getLayoutParams();
		btnonParams.rightMargin = resolution.px2dp2px(30, true);
		btnonParams.topMargin = resolution.px2dp2px(60, false);
		LayoutParams btnoffParams = (LayoutParams) btn_edit_off
				.getLayoutParams();
		btnoffParams.rightMargin = resolution.px2dp2px(30, true);
		btnoffParams.topMargin = resolution.px2dp2px(60, false);

		dragListView = (DragSortListView) view
				.findViewById(R.id.playlist_drag_list);
		LayoutParams lvParams = (LayoutParams) dragListView.getLayoutParams();
		lvParams.bottomMargin = resolution.px2dp2px(96, false);

		// The drag and remove callbacks edit playLists directly.
		dragListView.setDropListener(onDrop);
		dragListView.setRemoveListener(onRemove);
	}

	public void setData() {
		// Asynchronous: the list appears only after PlayerListsDone runs processData.
		controller.getPlayListInfo();
	}

	protected void processData() {

		// The adapter is built on the first result and reused afterwards, receiving each new list
		// through changeAdapterData.
		if (playListAdapter == null) {
			playListAdapter = new PlayerListAdapter(getContext(), playLists);
			dragListView.setAdapter(playListAdapter);
		} else {
			playListAdapter.changeAdapterData(playLists);
			playListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 从列表中移除某一个item
	 */
	public void removeItem(int position) {
		// The entry's tools are hidden first so they don't show again, and the row is removed
		// through the list view rather than by editing playLists here.
		playLists.get(position).setShowTools(false);
		dragListView.removeItem(position, 0);
		playListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

		// Both buttons only show a toast while the list is empty or not yet loaded, which also
		// keeps the loops below from running on a null list.
		if (playLists != null && playLists.size() > 0) {
			switch (v.getId()) {
			// This button ends sort mode: it swaps in the other button, hides the drag icons,
			// uploads the current order and turns dragging off.
			case R.id.playlist_head_drag_on:
				btn_edit_on.setVisibility(View.GONE);
				btn_edit_off.setVisibility(View.VISIBLE);
				/** 隐藏排序拖动icon */
				hiddenItemDragIcon();
				/** 获取排序后视频列表，并发送到服务器 */
				sendPlaylistOrderToServer();
				dragListView.setDragEnabled(false);
				break;
			// This button starts sort mode; showItemDragIcon also hides any swiped-out tools so
			// they don't sit beside the drag handles.
			case R.id.playlist_head_drag_off:
				btn_edit_on.setVisibility(View.VISIBLE);
				btn_edit_off.setVisibility(View.GONE);
				/** 显示排序拖动ICON */
				showItemDragIcon();
				dragListView.setDragEnabled(true);
				break;
			}
		} else {
			Toast.makeText(getContext(), "您还没有添加播放列表数据，无法编辑",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发送播放列表排序到服务器
	 */
	private void sendPlaylistOrderToServer() {

		// Joins the video ids in list order with commas and no trailing comma; e.g. ids 7, 3, 9
		// give "7,3,9".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < playLists.size(); i++) {
			sb.append(playLists.get(i).getVideo_id());
			if (i != (playLists.size() - 1)) {
				sb.append(',');
			}
		}
		Logger.i("msg", "playlistorder:" + sb.toString());
		controller.getPlaylistOrder(sb.toString());
	}

	/**
	 * 隐藏排序图标
	 */
	private void hiddenItemDragIcon() {
		for (int i = 0; i < playLists.size(); i++) {
			playLists.get(i).setShowDrag(false);
		}
		notifyListRefresh();
	}

	/**
	 * 显示排序图标
	 */
	private void showItemDragIcon() {
		for (int i = 0; i < playLists.size(); i++) {
			playLists.get(i).setShowDrag(true);
			playLists.get(i).setShowTools(false);
		}
		notifyListRefresh();
	}

	private void notifyListRefresh() {
		playListAdapter.notifyDataSetChanged();
	}

	/**
	 * Index of the entry whose tools were last swiped out, or -1 if none; the drag and remove
	 * listeners don't update it, so each use checks it against the list size.
	 */
	protected int currentShowIndex = -1;

	public void removeToolsView(int position) {
		// Hides one entry's tools without changing currentShowIndex.
		playLists.get(position).setShowTools(false);
		playListAdapter.notifyDataSetChanged();
	}

	private void setListener() {
		btn_edit_on.setOnClickListener(this);
		btn_edit_off.setOnClickListener(this);

		dragListView.setOnScrollListener(this);
		dragListView.setOnItemClickListener(this);
		dragListView
				.setOnSlidingItemListener(new SwipeListView.SlidingItemListener() {

					@Override
					public void onSlidng(int index) {
						// A negative index means no row was hit, so nothing changes.
						if (index < 0) {
							return;
						}
						Logger.e("msg", "sliding :" + index);
						/** 隐藏上一次滑出的tools */
						if (currentShowIndex >= 0
								&& currentShowIndex < playLists.size()) {
							playLists.get(currentShowIndex).setShowTools(false);
						}
						/** 设置滑动index的tools为true,下次针对此view做toolsview隐藏 */
						playLists.get(index).setShowTools(true);
						// Remembered so the next swipe or touch scroll can hide these tools.
						currentShowIndex = index;
						notifyListRefresh();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) {
		/** 保存当前点击的视频id */
		((DravaZoApplication) this.getContext().getApplicationContext())
				.setCurrentVideoId(playLists.get(position).getVideo_id());
		((HomeActivity) getContext()).playlistToPlayerActivity(position,
				playLists);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		/** 开始触摸滚动时隐藏已滑出的tools */
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		// Only a finger-driven scroll hides open tools; flings and idle do nothing. It returns
		// early when no valid entry is showing tools, avoiding a needless refresh.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Logger.i("scroll", "正在滚动：SCROLL_STATE_TOUCH_SCROLL");
			if ((currentShowIndex < 0 || currentShowIndex >= playLists.size())
					|| !playLists.get(currentShowIndex).isShowTools()) {
				return;
			}
			playLists.get(currentShowIndex).setShowTools(false);
			notifyListRefresh();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			break;
		}
	}
}
