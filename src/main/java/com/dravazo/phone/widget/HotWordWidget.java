/*
 * Search hot-word panel that inflates its layout and shows the words in a GridView. setSourceData
 * stores the first non-empty list handed to it and builds an adapter that renders each word as a
 * styled Button. A tap on a button, or onTagClick, passes the word to the WordClickListener.
 * setUpData turns up to ten words into checked Tag objects kept in mTags.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.HotWordEntity;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.widget.tagview.Tag;
import com.dravazo.phone.widget.tagview.TagListView;
import com.dravazo.phone.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 热门搜索
 */
public class HotWordWidget extends RelativeLayout implements TagListView.OnTagClickListener{
	private RelativeLayout view;
	private List<HotWordEntity> data;//热词集合
	private ResolutionUtil resolution;
	private Button btn;
	private WordClickListener clickListener;
	private GridView mGridView;
	private TagListView mTagListView;
	/**
	 * Filled only by setUpData, which appends without clearing, so repeated calls would add
	 * duplicate tags.
	 */
	private final List<Tag> mTags = new ArrayList<Tag>();
	private Tag tag;
	int downX = 0;
	int downY = 0;
	int moveX = 0;
	int moveY = 0;
	private GestureDetector gd;

	public HotWordWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HotWordWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HotWordWidget(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = (RelativeLayout) mInflater.inflate(R.layout.window_page_search_hotwords, null);
		addView(view);

		initView();
		setListener();
	}

	private void initView() {
		resolution = new ResolutionUtil(this.getContext());
		mGridView = (GridView)findViewById(R.id.gridview);
		mGridView.setHorizontalSpacing(resolution.px2dp2px(1, true));
		mGridView.setVerticalSpacing(0);
	}

	private void setListener() {
	}
	
	/**
	 * 初始化数据
	 */
	private void setUpData() {
		// Caps the tags at ten: 15 words give ids 0 to 9, and 4 words give ids 0 to 3. Each id is
		// the word's index in data. data must already be set, or this line throws a
		// NullPointerException.
		if(data.size() >= 10){//最多显示10个热词
			for (int i = 0; i < 10; i++) {
				tag = new Tag();
				tag.setId(i);
				tag.setChecked(true);
				tag.setTitle(data.get(i).getHotword());
				mTags.add(tag);
			}
		}else{
			for (int i = 0; i < data.size(); i++) {
				tag = new Tag();
				tag.setId(i);
				tag.setChecked(true);
				tag.setTitle(data.get(i).getHotword());
				mTags.add(tag);
			}
		}
		

	}
	
	/**
	 * 设置数据
	 * @param data
	 */
	public void setSourceData(List<HotWordEntity> data){
			// Accepts a list only while none, or an empty one, is held; once a non-empty list is
			// stored, later calls are ignored. The list is kept by reference. A null argument
			// would reach the adapter, whose getCount dereferences it.
			if(this.data == null || this.data.size() == 0){
				this.data = data;
				processData();
			}
	}
	
	private void processData(){
		// A new adapter is made for each accepted list and shares the same list reference.
		myAdapter myAdapter = new myAdapter(getContext(), data);
		mGridView.setAdapter(myAdapter);
	}
	

	/**
	 * GridView数据适配器
	 *
	 */
	class myAdapter extends BaseAdapter {

		private Context ct;
		private List<HotWordEntity> data;

		public myAdapter(Context ct, List<HotWordEntity> data) {
			this.ct = ct;
			this.data = data;
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled Button is reused, but gravity, background, padding, text size, colour and
			// text are all set again on every call, so no earlier row's state remains.
			Button btn;
			if(convertView == null){
				btn = new Button(ct);
			}else{
				btn = (Button) convertView;
			}
			btn.setGravity(Gravity.LEFT);
			btn.setBackgroundResource(R.drawable.search_hotwords_selector);
			btn.setPadding(resolution.px2dp2px(60, true), resolution.px2dp2px(20, false),
					resolution.px2dp2px(60, true), resolution.px2dp2px(10, false));
			btn.setTextSize(resolution.px2sp2px(36));
			btn.setTextColor(getContext().getResources().getColor(R.color.color_cut_seekbar));
			
			btn.setText(data.get(position).getHotword());
			// A fresh listener replaces the previous one on each bind. It reads the word from the
			// list at click time, using the captured position.
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Requires setOnWordClickListener to have been called; with no listener set, a
					// click throws a NullPointerException.
					clickListener.onWordClickListener(data.get(position).getHotword());
				}
			});
			return btn;
		}
		
	}

	public void setOnWordClickListener(WordClickListener listener){
		this.clickListener = listener;
	}

	@Override
	public void onTagClick(TagView tagView, Tag tag) {
		// Has the same requirement as the button clicks: clickListener must be set.
		clickListener.onWordClickListener(tag.getTitle());
	}
	
	public interface WordClickListener{
		public void onWordClickListener(String word);
	}
}
