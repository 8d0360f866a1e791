/*
 * Shows search results in a list and opens the player when a row is tapped. setSourceData stores
 * the list and wraps it in a SearchPageAdapter. onItemClick looks up the tapped row in that same
 * stored list, so the stored list and the adapter's data must stay in the same order. The widget
 * only works inside a HomeActivity, because the click handler casts its context to one.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.SearchVideoEntity;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.adapter.SearchPageAdapter;

import java.util.List;

public class SearchResultWidget extends RelativeLayout implements AdapterView.OnItemClickListener {
	private ListView searchResultListView;
	private RelativeLayout view;
	private List<SearchVideoEntity> searchVideoList;

	public SearchResultWidget(Context context) {
		super(context);
		init();
	}

	public SearchResultWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public SearchResultWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		view = (RelativeLayout) ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.window_page_search_result, null);
		addView(view);
		initView();
	}

	private void initView() {
		searchResultListView = (ListView) view.findViewById(R.id.search_result_listview);
		
		LayoutParams par = (LayoutParams) searchResultListView.getLayoutParams();
		// The bottom margin comes from DravaZoApplication.getFouncBottomHight().
		par.bottomMargin = DravaZoApplication.getFouncBottomHight();
		
		// The widget registers itself, so onItemClick below runs for every row tap.
		searchResultListView.setOnItemClickListener(this);
	}
	
	public void setSourceData(List<SearchVideoEntity> searchVideoList){
		this.searchVideoList = searchVideoList;
		SearchPageAdapter adapter = new SearchPageAdapter(getContext(), searchVideoList);
		searchResultListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the list last given to setSourceData. A video type of 1 becomes true
		// for the second argument of startToVideoPlayerActivity, and any other type becomes false.
		SearchVideoEntity searchVideoEntity = searchVideoList.get(position);
		((HomeActivity)getContext()).startToVideoPlayerActivity(searchVideoEntity.getVideo_id(), searchVideoList.get(position).getVideo_type()==1);
	}

}
