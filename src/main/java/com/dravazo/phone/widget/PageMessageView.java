/*
 * Shows a list of message conversations and opens a chat when a row is tapped. setData asks
 * MessageController for the list, and the reply comes back through mCallBack. mCallBack parses it
 * into messageList and hands that to processData to build or refresh the adapter. messageList is
 * shared by the adapter and onItemClick, so row positions map straight to its entries.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.MessageListEntity;
import com.dravazo.phone.service.controller.MessageController;
import com.dravazo.phone.ui.adapter.MessageUserAdapter;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.ResultParserUtils;
import com.dravazo.phone.widget.pullrefreshview.PullToRefreshListView;

import java.util.List;

/**
 * 消息列表界面
 *
 */
public class PageMessageView extends RelativeLayout implements AdapterView.OnItemClickListener{

	private View view;
	private LayoutInflater mInflater;
	private ListView lv_message;
	private ResolutionUtil resolution;
	private MessageUserAdapter messageAdapter;
	private MessageController controller;
	
	/**
	 * Never changed in the shown code, so every request asks for page 1 with 10 entries.
	 */
	private int page = 1;
	private String size = "10";
	private List<MessageListEntity> messageList;
	
	public PageMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PageMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageMessageView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(
				R.layout.user_message_page, null);

		addView(view);

		initView();
		setListener();
	}


	private void setListener() {
		lv_message.setOnItemClickListener(this);
	}

	private void initView() {
		resolution = new ResolutionUtil(getContext());
		// mCallBack is a field initializer, so it already holds its object here even though it is
		// declared later in the class.
		controller = new MessageController(getContext(), mCallBack);
		PullToRefreshListView ptrlv_message = (PullToRefreshListView) view.findViewById(R.id.lv_message);
		lv_message = ptrlv_message.getRefreshableView();
		// Only the inner ListView is used; pulling to refresh is switched off.
		ptrlv_message.setPullRefreshEnabled(false);
	}
	
	/**
	 * 对外调用获取数据的方法
	 */
	public void setData() {
		controller.getMessageListData(String.valueOf(page), size);
	}
	/**
	 * 数据处理，设置适配器
	 */
	private void processData(){
		// The adapter is created on the first successful reply; later replies swap its data and
		// notify it instead of replacing it.
		if(messageAdapter == null){
			messageAdapter = new MessageUserAdapter(getContext(), messageList);
			lv_message.setAdapter(messageAdapter);
		}else{
			messageAdapter.changeAdapterData(messageList);
			messageAdapter.notifyDataSetChanged();
		}
	}
	private MessageController.MessageCallBack mCallBack = new MessageController.MessageCallBack() {
		
		@Override
		public void MessageSendDone(String result) {
			
		}
		
		@Override
		public void MessageListDone(ApiResult result) {
			// A null result or null data list is ignored, leaving the previous list and adapter as
			// they were.
			if(result!=null&&result.getDataList()!=null){
				 messageList = ResultParserUtils.parserResultList(result, new MessageListEntity());
				processData();
			}
		}

		@Override
		public void MessageAcceptDone(ApiResult result) {
			
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Reads the tapped entry's user id and name from messageList, which is only set after the
		// first successful load.
		IntentUtil.UserToMessage(getContext(), messageList.get(position).getUser_id(),messageList.get(position).getUsername());
	}



}
