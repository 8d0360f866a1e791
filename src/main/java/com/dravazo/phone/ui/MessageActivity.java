/*
 * Shows a chat-style list of messages tied to the user id passed in the intent, and lets the user
 * send a new message. onCreate reads the intent extras, then initView builds the controller and
 * views, initData asks for the messages, and setListener wires the send button; initView must come
 * first because the other two use the fields it sets. Controller results come back through
 * mCallBack: MessageAcceptDone parses the list, marks which entries are the user's own, and hands
 * it to processData. A successful send clears the input and requests the list again, so the screen
 * shows the new message.
 */
package com.dravazo.phone.ui;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.MessageAcceptEntity;
import com.dravazo.phone.service.controller.MessageController;
import com.dravazo.phone.ui.adapter.MessageChatAdapter;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.ResultParserUtils;
import com.dravazo.phone.widget.manager.TitleManager;

import java.util.List;

/** 
 * @desc   : 即时留言展示
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener{

	private ListView lv_message_chat;//listview像是聊天窗口
	private ResolutionUtil resolutionUtil;
	private MessageController controller;// 留言控制器
	private MessageChatAdapter chatAdapter;
	private RelativeLayout rl_message;
	private EditText et_message_input;
	private ImageView iv_message_send;
	/**
	 * Never changed here, so every request asks for page 1.
	 */
	private int page = 1;
	private String chatType = "1";// 留言分类
	private String userId;//用户的id
	private String username;
	/**
	 * Replaced by each parsed result and handed to the adapter, which draws from it.
	 */
	private List<MessageAcceptEntity> chatList;
	private String stringExtra;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		userId = getIntent().getStringExtra("userId");
		// Must be present, because MessageAcceptDone calls equals on it for every message.
		username = getIntent().getStringExtra("username");
		
		initView();
		initData();
		setListener();
	}
	@Override
	protected void onResume() {
		// Runs on every resume, so the title bar shows the chat partner's name again after
		// returning to this screen.
		TitleManager manager = TitleManager.getInstance();
		manager.init(this);
		manager.showMsgTitle();
		manager.setMsgTitle(username);
		super.onResume();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// First load asks for page 1 with "1000" as the second argument; the reload after a
		// successful send asks for the same, so the whole chat is shown again.
		controller.getMessageAcceptData(String.valueOf(page), "1000", userId);
	}

	/**
	 * 
	 * 设置监听
	 */
	private void setListener() {
		iv_message_send.setOnClickListener(this);
	}

	/**
	 * 初始化空间
	 */
	private void initView() {
		resolutionUtil = new ResolutionUtil(this);
		// mCallBack is a field initializer, so it is already set when onCreate reaches this call.
		controller = new MessageController(this, mCallBack);
		lv_message_chat = (ListView) findViewById(R.id.lv_message_chat);
		rl_message = (RelativeLayout) findViewById(R.id.message_model);
		et_message_input = (EditText) findViewById(R.id.message_input);
		iv_message_send = (ImageView) findViewById(R.id.message_send);
		
		// The cast only works if message_model sits inside a LinearLayout in activity_message; the
		// 100, 24, 500 and 25 values are scaled by ResolutionUtil before use.
		LinearLayout.LayoutParams commnetParams = (LinearLayout.LayoutParams) rl_message
				.getLayoutParams();
		commnetParams.height = resolutionUtil.px2dp2px(100.0F, false);
		android.widget.RelativeLayout.LayoutParams etInputParams = (android.widget.RelativeLayout.LayoutParams) et_message_input
				.getLayoutParams();
		etInputParams.leftMargin = resolutionUtil.px2dp2px(24.0F, true);
		etInputParams.width = resolutionUtil.px2dp2px(500.0F, true);

		android.widget.RelativeLayout.LayoutParams ivSendParams = (android.widget.RelativeLayout.LayoutParams) iv_message_send
				.getLayoutParams();
		ivSendParams.leftMargin = resolutionUtil.px2dp2px(25.0F, true);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_send:
			
			/**
			 * 点击发送获取数据
			 * */
			String msgSend = et_message_input.getText().toString().trim();
			// Because of trim, input made only of spaces takes the toast branch and nothing is
			// sent.
			if (msgSend != null && !msgSend.isEmpty()) {
				controller.getMessageSendData(userId, msgSend);
			}else {
				Toast.makeText(this, "输入为空", Toast.LENGTH_SHORT).show();
			}
			/**
			 * 发送信息，软键盘收回
			 * */
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_message_input.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取留言列表回调 留言提交之后重新获取留言列表
	 */
	private MessageController.MessageCallBack mCallBack = new MessageController.MessageCallBack() {
		
		@Override
		public void MessageSendDone(String result) {
			if (result != null) {
				if ("成功".equals(result)) {
					Toast.makeText(MessageActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					et_message_input.setText("");
					// Reloads the whole list so the sent message appears; the result arrives in
					// MessageAcceptDone.
					controller.getMessageAcceptData(String.valueOf(page), "1000", userId);
				}else {
					// Any other non-null reply is shown as the toast text; a null reply does
					// nothing.
					Toast.makeText(MessageActivity.this, result, Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
		@Override
		public void MessageListDone(ApiResult result) {
		}
		
		@Override
		public void MessageAcceptDone(ApiResult result) {
			// A null or empty result leaves the list already on screen unchanged.
			if (result == null || result.getDataList().size() == 0) {
				return;
			}else {
				chatList = ResultParserUtils.parserResultList(result, new MessageAcceptEntity());
				for (int i = 0; i < chatList.size(); i++) {
					// fromSelf decides how the adapter draws the row; for example, an entry whose
					// username equals the intent's username is marked as the user's own.
					if (username.equals(chatList.get(i).getUsername())) {
						chatList.get(i).setFromSelf(true);
					}else {
						chatList.get(i).setFromSelf(false);
					}
				}
				processData();
			}	
		}
	};

	/**
	 * 处理返回数据
	 * 
	 */
	private void processData() {
		// The first result creates the adapter; later results swap the new list into the same
		// adapter.
		if (chatAdapter == null) {
			chatAdapter = new MessageChatAdapter(this, chatList);
			lv_message_chat.setAdapter(chatAdapter);
		} else {
			notifyListRefresh();
		}
		// Scrolls to the last entry so the newest message is visible.
		lv_message_chat.setSelection(chatList.size()-1);
	}

	/**
	 * 刷新list界面
	 */
	private void notifyListRefresh() {
		chatAdapter.changeAdapterData(chatList);
		chatAdapter.notifyDataSetChanged();
	}

	public void finishView() {
		finish();
	}
}
