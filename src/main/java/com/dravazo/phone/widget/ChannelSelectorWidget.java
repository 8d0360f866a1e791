/*
 * Channel picker panel: it inflates home_channel_layout and fills a ListView through
 * ChannelAdapter with the application's channel list. A tap either switches the home page to that
 * channel or, in edit mode, toggles whether the channel is shown. Each channel's state is a "1" or
 * "0" string saved in SharedPreferences under the channel name, with the count of channels
 * switched on under "channelCount"; initData syncs the list with those saved values before the
 * adapter is built. Edits write through to SharedPreferences and to DravaZoApplication's id
 * string, and leaving edit mode asks HomeActivity to reload the home page.
 */
package com.dravazo.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.ChannelListEntity;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.adapter.ChannelAdapter;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.SharedPreferencesUtils;

import java.util.List;

/**
 * 频道选择Widget
 */

public class ChannelSelectorWidget  extends RelativeLayout implements View.OnClickListener,AdapterView.OnItemClickListener{

	private DravaZoApplication app;
	private LayoutInflater mInflater;

	private View view;
	private ResolutionUtil resolution;
	/**
	 * Holds the entities whose selected, edit and check values the adapter shows; each change to
	 * them here is followed by notifyListRefresh.
	 */
	private List<ChannelListEntity> channelListData;
	private ChannelAdapter channelAdapter;
	/**
	 * True while taps toggle channels instead of opening them; only showEditView and
	 * removeEditView change it.
	 */
	private boolean isEditStatus = false;
	/**
	 * Minimum downward travel, in pixels, for a fling to close the panel.
	 */
	private static final float VERTICALMINDISTANCE = 10;
	/**
	 * Read back from SharedPreferences on each item tap; -1 when no count was saved.
	 */
	private int channelCount;
	private GestureDetector gd;

	private ImageView iv_close;
	private ImageView iv_edit;
	private ListView lv_channel;
	private RelativeLayout rl_channel;
	private RelativeLayout rl_channel_head;
	
	// 向下滑动时关闭频道界面
	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Toast.makeText(getContext(), "fling", Toast.LENGTH_SHORT).show();
			// Closes only on a downward, mostly vertical fling longer than VERTICALMINDISTANCE.
			// A fling with exactly zero horizontal velocity is ignored.
			if (e2.getY() - e1.getY() > VERTICALMINDISTANCE && Math.abs(velocityX) > 0
					&& Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX() - e1.getX())) {
				Toast.makeText(getContext(), "触发", Toast.LENGTH_SHORT).show();
				((HomeActivity)getContext()).controlChannelView();
			}
			// Returns true in every case, marking the fling consumed whether or not the panel
			// closed.
			return true;
		}
	};
	
	public ChannelSelectorWidget(Context context) {
		super(context);
		init();
	}
	
	public ChannelSelectorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ChannelSelectorWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The order matters: views must be found before initData, whose processData sets the adapter
	 * on lv_channel.
	 */
	private void init(){
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.home_channel_layout, null);
		addView(view);
		initView();
		initData();
		setListener();
	}

	private void initView(){

		resolution = new ResolutionUtil(getContext());
		app = (DravaZoApplication) getContext().getApplicationContext();
		rl_channel = (RelativeLayout) findViewById(R.id.channel_view);
		rl_channel_head = (RelativeLayout) findViewById(R.id.channel_page_head);
		lv_channel = (ListView) findViewById(R.id.channel_page_listview);
		
		iv_close = (ImageView) findViewById(R.id.channel_page_close);
		iv_edit = (ImageView) findViewById(R.id.channel_page_edit);
		
		// Header height and icon sizes come from fixed values run through ResolutionUtil, with
		// true for horizontal and false for vertical values.
		RelativeLayout.LayoutParams rl_headParams = (LayoutParams) rl_channel_head.getLayoutParams();
		rl_headParams.height = resolution.px2dp2px(113, false);
		
		RelativeLayout.LayoutParams closeParams = (LayoutParams) iv_close.getLayoutParams();
		closeParams.topMargin = resolution.px2dp2px(42, false);
		closeParams.rightMargin = resolution.px2dp2px(48, true);
		closeParams.height = resolution.px2dp2px(45, false);
		closeParams.width = resolution.px2dp2px(45, true);
		
		RelativeLayout.LayoutParams editParams = (LayoutParams) iv_edit.getLayoutParams();
		editParams.topMargin = resolution.px2dp2px(36, false);
		editParams.rightMargin = resolution.px2dp2px(48, true);
		editParams.height = resolution.px2dp2px(50, false);
		editParams.width = resolution.px2dp2px(50, true);
		
	}

	private void initData(){
		channelListData = DravaZoApplication.getChannelListData();
		// channelListData2SP loads the saved check values into the list and stores the full list
		// size under channelCount; checkONChannel then saves the count of channels switched on.
		channelListData2SP();
		if(channelListData != null){	
			checkONChannel(channelListData);
			for (int i = 0; i < channelListData.size(); i++) {
				// Only the first entity with id 0 is marked selected, e.g. ids [5, 0, 0] select
				// index 1; 0 is also the id removeEditView sends to HomeActivity.
				if (channelListData.get(i).getChn_id() == 0) {
					channelListData.get(i).setSelected(true);
					break;
				}
			}
		}
		processData();
	}

	private void processData(){
		// Builds the adapter once; later calls only hand the list over again and redraw.
		if (channelAdapter == null) {
			channelAdapter = new ChannelAdapter(getContext(), channelListData);
			lv_channel.setAdapter(channelAdapter);
		} else {
			notifyListRefresh();
		}
	}

	/**
	* @Title: notifyListRefresh
	* @Description: 频道界面刷新.
	*/
	private void notifyListRefresh(){
		channelAdapter.changeAdapterData(channelListData);
		channelAdapter.notifyDataSetChanged();
	}
	
	private void setListener(){
		iv_close.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		lv_channel.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.channel_page_close:
				//Close Channel Page
				((HomeActivity)getContext()).controlChannelView();
				break;
			case R.id.channel_page_edit:
				//Toggle Edit
				if (isEditStatus) {
					removeEditView();
				} else {
					showEditView();
				}
				break;
			default:
				break;
		}	
	}
	
	
	@SuppressLint("NewApi")
	public void setBackground(Bitmap bitmap){
		// setBackgroundDrawable serves API levels below JELLY_BEAN, which lack setBackground;
		// either way the bitmap goes on the inflated view, not on this widget.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		} else {
			view.setBackground(new BitmapDrawable(getResources(), bitmap));
		}
	}
	
	/**
	* @Title: showEditView
	* @Description: 显示编辑界面 .
	*/
	private void showEditView(){
		isEditStatus = true;
		iv_edit.setBackgroundResource(R.drawable.playlist_head_edit_focus);
		for(int i = 0;i < channelListData.size();i++){
			// Every entity is marked so the adapter sees edit mode on the refresh that follows.
			channelListData.get(i).setEdit(true);
		}
		notifyListRefresh();
	}

	/**
	* @Title: removeEditView
	* @Description: 退出编辑界面 .
	*/
	public void removeEditView() {
		isEditStatus = false;
		iv_edit.setBackgroundResource(R.drawable.playlist_head_edit);
		for(int i = 0;i < channelListData.size();i++){	
			channelListData.get(i).setEdit(false);
		}
		// Outside a HomeActivity, leaving edit mode only resets the entities; inside one, the home
		// page is reloaded with channel id "0".
		if (getContext() instanceof HomeActivity) {
			((HomeActivity)getContext()).fromChannelRefreshHome("0", "首页");
		} 
		notifyListRefresh();
		
	}
	
	/**
	* @Title: channelListData2SP
	* @Description: 将频道数据与SP中的保持一致 .
	*/
	public void channelListData2SP(){
		// For each channel, a saved value wins over the entity's own check value, and a channel
		// never saved gets its current value written, so the first run seeds SharedPreferences
		// from the list. The "1" default in the second read never applies because the key was just
		// found. Channels that share a name share one saved value.
		if(channelListData != null){
			SharedPreferencesUtils.saveString(getContext(), "channelCount", channelListData.size() + "");
			for (int i = 0; i < channelListData.size(); i++) {
				if(SharedPreferencesUtils.getString(getContext(), channelListData.get(i).getChn_name(), null) != null){
					channelListData.get(i).setCheckValue(SharedPreferencesUtils.getString(getContext(), channelListData.get(i).getChn_name(), "1"));
				}else{
					SharedPreferencesUtils.saveString(getContext(), channelListData.get(i).getChn_name(), channelListData.get(i).getCheckValue());
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// With three or more channels on, a tap flips the channel either way. With two or fewer,
		// only an off channel can be switched on, and a tap on an on channel shows a toast, so
		// taps never lower the on count once it is two or fewer.
		channelCount = Integer.parseInt(SharedPreferencesUtils.getString(getContext(),"channelCount", "-1"));
		Logger.e("==", "look the channel list count when item click :"+channelCount);
		if(isEditStatus){
			if(channelCount > 2){
				// Flips "0" to "1" and any other value to "0", then recounts, sets the switch and
				// saves the new value under the channel name.
				channelListData.get(position).setCheckValue(channelListData.get(position).getCheckValue().equals("0") ? "1":"0");
				checkONChannel(channelListData);
				((SwitchWidget)view.findViewById(R.id.channel_item_switch)).setSwitchState(!channelListData.get(position).getCheckValue().equals("0") ? true : false);
				SharedPreferencesUtils.saveString(getContext(), channelListData.get(position).getChn_name(), channelListData.get(position).getCheckValue());
			}else{
				if("1".equals(channelListData.get(position).getCheckValue())){
					Toast.makeText(getContext(), "亲，您必须保留至少一个频道", Toast.LENGTH_LONG).show();
				}else{
					channelListData.get(position).setCheckValue(channelListData.get(position).getCheckValue().equals("0") ? "1":"0");
					checkONChannel(channelListData);
					((SwitchWidget)view.findViewById(R.id.channel_item_switch)).setSwitchState(!channelListData.get(position).getCheckValue().equals("0") ? true : false);
					SharedPreferencesUtils.saveString(getContext(), channelListData.get(position).getChn_name(), channelListData.get(position).getCheckValue());
				}	
			}
			// Rebuilds the id string after every edit tap, including one refused with a toast.
			getChannelListid();
		}else{
			jumpToHomeAndFlagChannel(position);
		}
		// Redraws in both modes so the new check or selection shows.
		notifyListRefresh();
		
	}
	
	/**
	* @Title: getChannelListid
	* @Description: 获取所有频道的ID且拼接成String类型 .
	*/
	private void getChannelListid(){
		// Re-reads the application's list and checks the saved values, not the entity fields, so a
		// channel counts only if "1" is stored under its name.
		List<ChannelListEntity> list = DravaZoApplication.getChannelListData();
		StringBuffer idSb = new StringBuffer();
		for(ChannelListEntity channelListEntity:list){
			if("1".equals(SharedPreferencesUtils.getString(getContext(), channelListEntity.getChn_name(), null))){
				idSb.append(channelListEntity.getChn_id()+",");
			}
		}
		// Drops the trailing comma, if any id was appended, e.g. ids 3 and 7 give "3,7".
		String idStr = idSb.length() > 0 ? idSb.toString().substring(0, idSb.toString().length()-1) : "";
		Logger.e("==", "the channel ids :"+idStr);
		DravaZoApplication.setIdStr(idStr);	
	}
	
	/**
	* @Title: checkONChannel
	* @Description: 计算显示在首页频道的数量 .
	*/
	public void checkONChannel(List<ChannelListEntity> channelListData){
		// Counts entities whose value is exactly "1"; null or any other value counts as off. The
		// parameter hides the field, so any list can be counted, but the result always overwrites
		// "channelCount".
		int count = 0 ;
		for(ChannelListEntity entity:channelListData){
			if("1".equals(entity.getCheckValue())){
				count += 1 ;
			}
		}
		Logger.e("==", "look the channel count :"+count);
		SharedPreferencesUtils.saveString(getContext(), "channelCount", count+"");
	}
	
	/**
	* @Title: jumpToHomeAndFlagChannel
	* @Description: 回到首页 .
	*/
	public void jumpToHomeAndFlagChannel(int position) { 
		// Clears every selection before marking the tapped entity, so exactly one is selected
		// afterwards.
		for (int i = 0; i < channelListData.size(); i++) {
			channelListData.get(i).setSelected(false);
		}
		channelListData.get(position).setSelected(true);
		// Replaces the id string with this channel's id alone, e.g. id 7 gives "7", where
		// getChannelListid builds a comma list.
		DravaZoApplication.setIdStr(channelListData.get(position).getChn_id()+"");
		//将次频道的id设置成点击过
		if (getContext() instanceof HomeActivity) {
			((HomeActivity)getContext()).fromChannelRefreshHome(channelListData.get(position).getChn_id()+"",channelListData.get(position).getChn_name());
		} 
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {  //拦截所有触摸事件
		// Touches that no child takes stop here and never reach the parent or the views underneath
		// the panel.
		return true;  
	}  

	/**
	* @Title: getEditStatus
	* @Description: 返回当前是编辑频道还是直接播放. true，编辑 false，播放 .
	*/
	public boolean getEditStatus() {
		return isEditStatus;
	}
 
}
