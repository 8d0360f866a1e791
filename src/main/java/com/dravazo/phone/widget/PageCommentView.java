package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.CommentMyEntity;
import com.dravazo.phone.service.controller.CommentController;
import com.dravazo.phone.ui.adapter.LvBaseAdapter;
import com.dravazo.phone.util.ResultParserUtils;

import java.util.List;

/**
 * 我的评论页面
 */
public class PageCommentView extends RelativeLayout {

	private View view;
	private ListView lv_comment;
	private CommentAdapter commentAdapter;
	private CommentController controller;

	private int page = 1;
	private String size = "10";
	private List<CommentMyEntity> commentList;

	public PageCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PageCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageCommentView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.user_comment_page, null);
		addView(view);
		controller = new CommentController(getContext(), mCallBack);
		lv_comment = (ListView) view.findViewById(R.id.comment_listview);
	}

	/**
	 * 对外调用获取数据的方法；视频id为空表示全部视频的评论
	 */
	public void setData() {
		controller.getCommentMyData(String.valueOf(page), size, "");
	}

	private void processData() {
		if (commentAdapter == null) {
			commentAdapter = new CommentAdapter(getContext(), commentList);
			lv_comment.setAdapter(commentAdapter);
		} else {
			commentAdapter.changeAdapterData(commentList);
			commentAdapter.notifyDataSetChanged();
		}
	}

	private CommentController.CommentCallback mCallBack = new CommentController.CommentCallback() {

		@Override
		public void commnetSendDone(String result) {
		}

		@Override
		public void CommentMyDataDone(ApiResult result) {
			if (result != null && result.getDataList() != null) {
				commentList = ResultParserUtils.parserResultList(result, new CommentMyEntity());
				processData();
			}
		}

		@Override
		public void CommentFriendDataDone(ApiResult result) {
		}
	};

	private static class CommentAdapter extends LvBaseAdapter<CommentMyEntity> {

		CommentAdapter(Context ct, List<CommentMyEntity> lists) {
			super(ct, lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new CommentUserItemWidget(ct);
			}
			((CommentUserItemWidget) convertView).setInfo(lists.get(position));
			return convertView;
		}
	}
}
