/*
 * Reads every phone number on the device, joins them with commas and sends them through
 * UserFriendController, then shows the returned users in a list. Results arrive through mCallBack,
 * whose only callback with a body is ContactDone; the others are left empty. onResume sets the
 * contact title through the shared TitleManager each time the screen comes back.
 */
package com.dravazo.phone.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.Toast;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.ContactFriendEntity;
import com.dravazo.phone.service.controller.UserFriendController;
import com.dravazo.phone.ui.adapter.ContactFriendAdapter;
import com.dravazo.phone.util.ResultParserUtils;
import com.dravazo.phone.widget.manager.TitleManager;

import java.util.List;

/**
 * 通讯录好友：把手机通讯录里的号码交给服务器，列出其中已注册的用户，每行可发送好友请求
 */
public class ContactActivity extends BaseActivity {

	private ListView lv_contact;
	private UserFriendController controller;
	private ContactFriendAdapter adapter;
	private List<ContactFriendEntity> contactList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		lv_contact = (ListView) findViewById(R.id.lv_contact);
		controller = new UserFriendController(this, mCallBack);
		// The contacts query runs here on the main thread, before the first frame, and needs the
		// READ_CONTACTS permission or the resolver throws SecurityException.
		controller.getContactInfo(getMobiles());
	}

	@Override
	protected void onResume() {
		TitleManager manager = TitleManager.getInstance();
		manager.init(this);
		manager.showContactTitle();
		super.onResume();
	}

	/**
	 * 读取通讯录中所有电话号码，以逗号分隔
	 */
	private String getMobiles() {
		StringBuilder mobiles = new StringBuilder();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (mobiles.length() > 0) {
					mobiles.append(",");
				}
				// Numbers go in as stored, spaces and dashes included, so 123 and 456-7 give
				// "123,456-7"; no contacts or a null cursor gives an empty string.
				mobiles.append(cursor.getString(0));
			}
			cursor.close();
		}
		return mobiles.toString();
	}

	/**
	 * Initialized with the object, before onCreate runs, so it is non-null when passed to the
	 * controller.
	 */
	private UserFriendController.FriendCallBack mCallBack = new UserFriendController.FriendCallBack() {

		@Override
		public void ContactDone(ApiResult result) {
			// null: no registered user among the numbers, or the request failed.
			if (result == null) {
				Toast.makeText(ContactActivity.this, "暂无结果", Toast.LENGTH_SHORT).show();
				return;
			}
			// A fresh adapter replaces the list each time, so a second result doesn't add to the
			// first.
			contactList = ResultParserUtils.parserResultList(result, new ContactFriendEntity());
			adapter = new ContactFriendAdapter(ContactActivity.this, contactList);
			lv_contact.setAdapter(adapter);
		}

		@Override
		public void ContactAddDone(String result) {
		}

		@Override
		public void VerifyFriendListDone(ApiResult result) {
		}

		@Override
		public void FriendListDone(ApiResult result) {
		}

		@Override
		public void FriendAllowDone(String result) {
		}

		@Override
		public void FriendDeleteDone(String result) {
		}

		@Override
		public void FriendRefuseDone(String result) {
		}
	};

	public void finishView() {
		finish();
	}
}
