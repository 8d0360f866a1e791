/*
 * Search page that shows hot search words and, when a search is run, a result list over them. Hot
 * words are cached on the application object: setData posts cached words to hotWordWidget, or asks
 * RecommendController to fetch them. A search starts from the keyboard's search action or a
 * hot-word click. The controller callbacks store the parsed data and send a message code to
 * mHandler, and handleMessage then updates the widgets. Editing the search text while results show
 * posts a message that hides them.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.HotWordEntity;
import com.dravazo.phone.entity.SearchVideoEntity;
import com.dravazo.phone.service.controller.RecommendController;
import com.dravazo.phone.ui.adapter.RecommendCallbackAdapter;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.ResultParserUtils;

import java.util.List;

/**
 * 首页窗口:搜索页
 */
public class PageSearchView extends RelativeLayout implements
		HotWordWidget.WordClickListener {

	private LayoutInflater mInflater;
	private View search_view;
	private HotWordWidget hotWordWidget;
	private SearchResultWidget searchResultWidget;
	private RelativeLayout rl_search_container;
	private EditText search_string;
	private ResolutionUtil resolution;
	private DravaZoApplication app;
	private RecommendController controller;
	private List<SearchVideoEntity> searchVideoList;
	private String searchKey;

	/**
	 * Message codes for mHandler; each only needs to differ from the others.
	 */
	private static final int HOTWORDS_FINISH = 988;
	private static final int SEARCHVIDEO_FINISH = 987;
	protected static final int REMOVE_SEARCHRESULT = 999;
	/**
	 * Set when showSearchResult makes the results visible and cleared by removeSearchResult.
	 */
	public boolean isShowSearchResult = false;

	/**
	 * 在主线程更新热词和搜索结果界面
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A Handler built with no Looper uses the looper of the thread constructing this view,
			// so messages are handled there.
			switch (msg.what) {
			case SEARCHVIDEO_FINISH:
				showSearchResult();
				break;
			case HOTWORDS_FINISH:
				// Reads the words from the application object, so words cached by an earlier load
				// are used too.
				hotWordWidget.setSourceData(app.getHotWordListData());
				break;
			case REMOVE_SEARCHRESULT:
				removeSearchResult();
				break;
			}
		};
	};
	/**
	 * Set once cached words are posted, so later setData calls don't rebind them; the network path
	 * doesn't set it.
	 */
	private boolean isLoadData = false;

	public PageSearchView(Context context) {
		super(context);
		init();
	}

	public PageSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		search_view = mInflater.inflate(R.layout.window_page_search, null);
		addView(search_view);
		initView();
		setListener();
	}

	/**
	 * 接口回调
	 */
	private RecommendController.RecommendCallback callback = new RecommendCallbackAdapter(
			getContext()) {
		@Override
		public void HotWordDone(ApiResult result, Exception e) {
			// The adapter's handling runs first, and the result is parsed and used only when
			// continueRun is true afterwards.
			super.HotWordDone(result, e);
			if (continueRun) {
				// Parsed words go to the application object, where setData finds them on later
				// calls.
				app.setHotWordListData(ResultParserUtils.parserResultList(
						result, new HotWordEntity()));
				mHandler.sendEmptyMessage(HOTWORDS_FINISH);
			}

		}

		public void SearchResultDone(ApiResult result, Exception e) {
			super.SearchResultDone(result, e);
			if (continueRun) {
				// The list is stored before the message is sent, and showSearchResult reads it
				// when that message is handled.
				searchVideoList = ResultParserUtils.parserResultList(result,
						new SearchVideoEntity());
				mHandler.sendEmptyMessage(SEARCHVIDEO_FINISH);
			}
		};

	};

	private void initView() {
		// callback is a field initializer, which Java runs before the constructor body calls init,
		// so it is already set here.
		controller = new RecommendController(getContext(), callback);
		app = (DravaZoApplication) getContext().getApplicationContext();
		resolution = new ResolutionUtil(getContext());
		
		rl_search_container = (RelativeLayout) search_view
				.findViewById(R.id.rl_search_container);
		hotWordWidget = (HotWordWidget) search_view
				.findViewById(R.id.search_hotword);
		searchResultWidget = (SearchResultWidget) search_view
				.findViewById(R.id.search_result);

		TextView search_headLine = (TextView) search_view
				.findViewById(R.id.search_headLine);
		search_headLine.setTextSize(resolution.px2sp2px(38));
		LayoutParams search_headLineParams = (LayoutParams) search_headLine
				.getLayoutParams();
		search_headLineParams.topMargin = resolution.px2dp2px(50, false);
		search_headLineParams.leftMargin = resolution.px2dp2px(30, true);

		search_string = (EditText) search_view.findViewById(R.id.search_string);
		search_string.setTextSize(resolution.px2sp2px(36));
		search_string.setPadding(resolution.px2dp2px(36, true), 0,
				resolution.px2dp2px(36, true), 0);
		LayoutParams search_stringParams = (LayoutParams) search_string
				.getLayoutParams();
		search_stringParams.height = resolution.px2dp2px(100, false);
		search_stringParams.topMargin = resolution.px2dp2px(33, false);
	}

	private void setListener() {
		search_string.setOnEditorActionListener(new mOnEditorActionListener());
		search_string.addTextChangedListener(new mTextWatcher());
		hotWordWidget.setOnWordClickListener(this);
	}

	/**
	 * 发送网络请求获取搜索热词
	 */
	public void requestDataFromServer() {
		controller.getSearchHotWord();
	}

	public void setData() {
		// Cached words are posted at most once through isLoadData; with no cache, the server is
		// asked and HotWordDone posts them.
		if (app.getHotWordListData() != null) {
			if (!isLoadData) {
				mHandler.sendEmptyMessage(HOTWORDS_FINISH);
				isLoadData = true;
			}
		} else {
			requestDataFromServer();
		}
	}

	@SuppressWarnings("unused")
	private void processData() {

	}

	/**
	 * 显示搜索结果
	 */
	private void showSearchResult() {
		// While results are visible a new search does not refresh them; an edit hides them first,
		// which lets the next result show.
		if (searchResultWidget.getVisibility() == View.VISIBLE) {
			return;
		}
		// A search whose parsed result is null leaves the page as it is.
		if (searchVideoList == null) {
			return;
		}
		searchResultWidget.setVisibility(View.VISIBLE);
		searchResultWidget.setSourceData(searchVideoList);
		isShowSearchResult = true;
		// Puts the results above the hot-word widget in their shared parent.
		searchResultWidget.bringToFront();
	}

	/**
	 * 移除搜索结果
	 */
	public void removeSearchResult() {
		if (searchResultWidget.getVisibility() == View.VISIBLE) {
			searchResultWidget.setVisibility(View.GONE);
			isShowSearchResult = false;
		}
	}

	private class mTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Hiding goes through mHandler like the other updates; the focus check stops text set
			// while the field is unfocused from hiding results.
			if (search_string.hasFocus() && s != null
					&& searchResultWidget.getVisibility() == View.VISIBLE) {
				mHandler.sendEmptyMessage(REMOVE_SEARCHRESULT);
			}
		}
	}

	private class mOnEditorActionListener implements
			TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean result = false;
			// The trimmed text is sent even when empty, and returning true consumes the action.
			if (EditorInfo.IME_ACTION_SEARCH == actionId) {
				controller.getSearchResult(v.getText().toString().trim());
				result = true;
			}
			return result;
		}
	}

	@Override
	public void onWordClickListener(String key) {
		// The word goes into the field first; if the field has focus and results show, that edit
		// hides them so the new results can appear.
		searchKey = key;
		search_string.setText(searchKey);
		// A null word only clears the field and starts no search.
		if (searchKey != null) {
			controller.getSearchResult(searchKey);
		}
	}

}
