/*
 * Backs a draggable play list: each row is a PagePlayListItemWidget filled from a
 * PlayerListEntity, with its drag handle and tool bar shown or hidden by the entity's flags.
 * During a drag the caller marks the dragged row with setInvisiblePosition, which hides it unless
 * showDropItem(true) was set. The caller also sets a direction flag and a row height, so
 * neighbouring rows animate by one row height. exchange moves an entry within the bound list,
 * while copyList, exchangeCopy and pastList make the same move on a snapshot and then write the
 * snapshot back.
 */
package com.dravazo.phone.widget.draglistview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import com.dravazo.phone.entity.PlayerListEntity;
import com.dravazo.phone.widget.PagePlayListItemWidget;

import java.util.ArrayList;
import java.util.List;

public class DragListAdapter extends BaseAdapter {
	private static final String TAG = "DragListAdapter";
	private Context context;
	/**
	 * The caller's list, held by reference; exchange, addDragItem and pastList modify it in place.
	 */
	private List<PlayerListEntity> lists;// 显示（绑定）数据，有的与mCopyList不同

	public boolean isHidden;

	private int invisilePosition = -1;

	private boolean isChanged = true;

	private boolean ShowItem = false;

	/**
	 * Snapshot filled by copyList; getCopyItem and exchangeCopy index it, so copyList must run
	 * first.
	 */
	private ArrayList<PlayerListEntity> mCopyList = new ArrayList<PlayerListEntity>();//用于交换时备份数据
	
	private boolean isSameDragDirection = true;//是否相同拖动方向

	private int lastFlag = -1;
	
	private int dragPosition = -1;
	
	private int height;
	public DragListAdapter(Context context, List<PlayerListEntity> lists) {
		this.context = context;
		this.lists = lists;
	}

	public void changeAdapterData(List<PlayerListEntity> lists) {
		this.lists = lists;
		
	}

	public void showDropItem(boolean _showItem) {
		ShowItem = _showItem;
	}

	public void setInvisiblePosition(int position) {
		invisilePosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new widget is built on every call and fully populated from the entity at this
		// position.
		PagePlayListItemWidget view = new PagePlayListItemWidget(context);
		view.setPosition(position);
		view.setPlayerEntityInfo(lists.get(position));
		view.setVideoId(lists.get(position).getVideo_id());
		view.setVideoUrl(lists.get(position).getVideo_url());
		view.setVideoDate(lists.get(position).getVideo_date());
		view.setImageView(lists.get(position).getVideo_img_url());
		view.setVideoDesc(lists.get(position).getVideo_name());
		view.setCanShare(lists.get(position).getCan_share());
		if(lists.get(position).isShowDrag()){
			view.showDragView();
		}else{
			view.hiddenDragView();
		}
		if(lists.get(position).isShowTools()){
			view.showPlaylistToolsView();
		}else{
			view.hiddenPlaylistToolsView();
		}
		
		// 隐藏当前拖动项目
		if (isChanged) {
			Log.i("msg", "position == " + position);
			Log.i("msg", "holdPosition == " + invisilePosition);
				if (position == invisilePosition && !ShowItem) {
					view.setVisibility(View.INVISIBLE);
				}
			
				// With lastFlag 1, rows after the hidden row slide up by height; with 0, rows
				// before it slide down by height; -1 leaves them in place. For example, with
				// hidden row 2 and flag 1, rows 3 and later move by -height.
				if(lastFlag != -1){
					if(lastFlag == 1){
						if(position > invisilePosition){
							Animation animation = this.getFromSelfAnimation(0, -height);
							view.startAnimation(animation);
						}
					}else if(lastFlag == 0){
						if(position < invisilePosition){
							Animation animation = this.getFromSelfAnimation(0, height);
							view.startAnimation(animation);
						}
					}
				}
			
		}

		return view;
	}
	
	/**
	 * Moves the entry at startPosition to endPosition, shifting the entries between. Forward,
	 * inserting at end+1 before removing start turns [a,b,c,d,e] with 1,3 into [a,c,d,b,e].
	 * Backward, inserting at end pushes the original to start+1, so 3,1 gives [a,d,b,c,e].
	 */
	public void exchange(int startPosition, int endPosition) {
		System.out.println(startPosition + "--" + endPosition);
		Object startObject = getItem(startPosition);
		System.out.println(startPosition + "========" + endPosition);
		Log.d("ON", "startPostion ==== " + startPosition);
		Log.d("ON", "endPosition ==== " + endPosition);

		if (startPosition < endPosition) {
			lists.add(endPosition + 1, (PlayerListEntity) startObject);
			lists.remove(startPosition);
		} else {
			lists.add(endPosition, (PlayerListEntity) startObject);
			lists.remove(startPosition + 1);
		}
		isChanged = true;
	}
	
	/**
	 * Same move as exchange, applied to the snapshot instead of the bound list.
	 */
	public void exchangeCopy(int startPosition, int endPosition) {
		System.out.println(startPosition + "--" + endPosition);
		Object startObject = getCopyItem(startPosition);
		System.out.println(startPosition + "========" + endPosition);
		Log.d("ON", "startPostion ==== " + startPosition);
		Log.d("ON", "endPosition ==== " + endPosition);

		if (startPosition < endPosition) {
			mCopyList.add(endPosition + 1, (PlayerListEntity) startObject);
			mCopyList.remove(startPosition);
		} else {
			mCopyList.add(endPosition, (PlayerListEntity) startObject);
			mCopyList.remove(startPosition + 1);
		}
		isChanged = true;
	}
	
	public Object getCopyItem(int position) {
		return mCopyList.get(position);
	}

	@Override
	public int getCount() {
		return lists.size() > 0 ? lists.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the entry at start with obj, leaving the list size unchanged.
	 */
	public void addDragItem(int start, Object obj) {
		Log.i(TAG, "start" + start);
		lists.remove(start);
		lists.add(start, (PlayerListEntity) obj);
	}
	
	
	public void copyList(){
		mCopyList.clear();
		for(PlayerListEntity entity: lists){
			mCopyList.add(entity);
		}
	}
	
	/**
	 * Clears the bound list in place and refills it from the snapshot, so the caller's list object
	 * sees the restored order.
	 */
	public void pastList(){
		lists.clear();
		for(PlayerListEntity entity : mCopyList){
			lists.add(entity);
		}
		
	}
	
	public void setIsSameDragDirection(boolean value){
		isSameDragDirection = value;
	}

	public void setLastFlag(int flag){
		lastFlag = flag;
	}
	
	public void setHeight(int value){
		height = value;
	}
	
	public void setCurrentDragPosition(int position){
		dragPosition = position;
	}
	
	/**
	 * Moves a view from its own position to an offset of x, y pixels over 100 ms; fill-after keeps
	 * the offset once it ends.
	 */
	public Animation getFromSelfAnimation(int x, int y){
		TranslateAnimation go = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.ABSOLUTE, x,
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.ABSOLUTE, y);
				go.setInterpolator(new AccelerateDecelerateInterpolator());
		      go.setFillAfter(true);
		      go.setDuration(100);
		      go.setInterpolator(new AccelerateInterpolator());
		return go;
	}
	
	/**
	 * The reverse move: starts at the x, y offset and returns the view to its own position.
	 */
	public Animation getToSelfAnimation(int x, int y){
		TranslateAnimation go = new TranslateAnimation(Animation.ABSOLUTE, x,Animation.RELATIVE_TO_SELF, 0.0f,
               Animation.ABSOLUTE, y,Animation.RELATIVE_TO_SELF, 0.0f
		);
		       go.setInterpolator(new AccelerateDecelerateInterpolator());
		      go.setFillAfter(true);
		      go.setDuration(100);
		      go.setInterpolator(new AccelerateInterpolator());
		return go;
	}
}
