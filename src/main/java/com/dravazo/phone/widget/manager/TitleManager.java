/*
 * Keeps one shared controller for the title bar of whichever Activity last called init, and shows
 * one of twelve title containers at a time. init looks up every title view in that Activity,
 * scales text sizes, heights and margins through ResolutionUtil, hides every container through
 * initTitle and then registers this object as click, touch and switch listener. Each show method
 * first calls initTitle to hide all containers and then makes its own container visible. Clicks
 * are routed by view id to methods of the bound Activity, cast to the Activity type that owns that
 * button. The switch widget writes the app mode into DravaZoApplication, and showDetailTitle and
 * showEasyReadTitle read that mode later.
 */
package com.dravazo.phone.widget.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.ui.CacheListActivity;
import com.dravazo.phone.ui.ContactActivity;
import com.dravazo.phone.ui.EasyreadActivity;
import com.dravazo.phone.ui.FeedbackActivity;
import com.dravazo.phone.ui.FriendSearchActivity;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.MessageActivity;
import com.dravazo.phone.ui.PlayHistoryActivity;
import com.dravazo.phone.ui.PlayerActivity2;
import com.dravazo.phone.ui.UserInfoActivity;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.widget.SwitchWidgetMode;

/**
 * Acts as listener for its own title views: clicks go to onClick, touches on the centre channel
 * area go to onTouch, and mode changes from the switch widget go to onSwitchClick.
 */
public class TitleManager implements View.OnClickListener, SwitchWidgetMode.SwitchModeClickListener, View.OnTouchListener{

	/**
	 * Created eagerly when the class loads. Every caller shares this one object, so view fields
	 * from an earlier init are overwritten by the next one.
	 */
	private static TitleManager instance = new TitleManager();
	/**
	 * Used for resources, toasts and orientation. init sets it to the same object as activity.
	 */
	private Context context;
	/**
	 * The Activity whose views are bound. onClick casts it to a concrete Activity class, so each
	 * button only works when this field holds the Activity type that button belongs to.
	 */
	private Activity activity;
	
	/**
	 * Arrow icon next to the centre title. setTitleSanjiao changes its drawable.
	 */
	private ImageView iv_sanjiao;

	/**
	 * The twelve title containers. initTitle sets all of them to GONE, and each show method then
	 * makes one of them visible.
	 */
	private RelativeLayout commonContainer;
	private RelativeLayout yiduContainer;
	private RelativeLayout detailContainer;
	private RelativeLayout contact_container;
	private RelativeLayout message_container;
	private RelativeLayout history_container;
	private RelativeLayout userinfo_container;
	private RelativeLayout cachelist_container;
	private RelativeLayout modify_container;
	private RelativeLayout easyread_container;
	private RelativeLayout feedback_container;
	private RelativeLayout friendsearch_container;
	private ImageView iv_user;
	private ImageView iv_goback;
	private SwitchWidgetMode iv_switch;
	private ImageView iv_detail_more;
	private ImageView iv_yidu;
	private ImageView iv_detail_goback;
	private ImageView iv_easyread_goback;
	private ImageView iv_easyread_video;
	private RelativeLayout rl_center_channel;
	private TextView tv_titleContent;
	private TextView tv_contactContent;
	private TextView tv_msgContent;
	private TextView tv_historyContent;
	private TextView tv_userinfoContent;
	private TextView tv_cachelistContent;
	private TextView tv_feedbackContent;
	private TextView tv_friendsearchContent;

	private ImageView iv_contact_goback;
	private ImageView iv_msg_goback;
	private ImageView iv_history_goback;
	private ImageView iv_userinfo_goback;
	private ImageView iv_cachelist_goback;
	private ImageView iv_feedback_goback;
	private ImageView iv_friendsearch_goback;

	private TextView tv_modify_cancel;
	private TextView tv_modify_content;
	private TextView tv_modify_save;

	/**
	 * Read for the current app mode when the detail and easy-read titles are shown, and written by
	 * onSwitchClick.
	 */
	private DravaZoApplication app;

	/**
	 * Private so getInstance is the only way to reach the shared object.
	 */
	private TitleManager() {
	}

	public static TitleManager getInstance() {
		return instance;
	}

	/**
	 * Must run after the Activity has set its content view, because every field comes from
	 * findViewById. If a view id is missing from that layout, the later casts and setter calls
	 * fail with a null reference. Calling init again rebinds all fields to the new Activity.
	 */
	public void init(Activity activity) {
		this.context = activity;
		this.activity = activity;
		// One ResolutionUtil built from this context converts every size in init. Heights pass
		// false as the second argument, while widths and left or right margins pass true.
		ResolutionUtil resolution = new ResolutionUtil(context);
		app = (DravaZoApplication) activity.getApplication();
		commonContainer = (RelativeLayout) activity.findViewById(R.id.common_container);
		yiduContainer = (RelativeLayout) activity.findViewById(R.id.yidu_container);
		detailContainer = (RelativeLayout) activity.findViewById(R.id.detail_container);

		contact_container = (RelativeLayout) activity.findViewById(R.id.contact_container);
		message_container = (RelativeLayout) activity.findViewById(R.id.message_container);
		history_container = (RelativeLayout) activity.findViewById(R.id.history_container);
		userinfo_container = (RelativeLayout) activity.findViewById(R.id.userinfo_container);
		cachelist_container = (RelativeLayout) activity.findViewById(R.id.cachelist_container);
		modify_container = (RelativeLayout) activity.findViewById(R.id.usermodify_container);
		easyread_container = (RelativeLayout) activity.findViewById(R.id.easyread_container);
		feedback_container = (RelativeLayout) activity.findViewById(R.id.feedback_container);
		friendsearch_container = (RelativeLayout) activity.findViewById(R.id.friendsearch_container);

		iv_user = (ImageView) activity.findViewById(R.id.hv_title_user);
		iv_goback = (ImageView) activity.findViewById(R.id.hv_title_goback);
		rl_center_channel = (RelativeLayout) activity.findViewById(R.id.rl_title_center);
		iv_detail_more = (ImageView) activity.findViewById(R.id.hv_title_more);
		iv_detail_goback = (ImageView) activity.findViewById(R.id.hv_title_detail_goback);
		iv_easyread_goback = (ImageView) activity.findViewById(R.id.hv_easyread_goback);
		iv_easyread_video = (ImageView) activity.findViewById(R.id.hv_easyread_video);
		iv_switch = (SwitchWidgetMode) activity.findViewById(R.id.hv_title_switch);
		iv_yidu = (ImageView) activity.findViewById(R.id.hv_title_yidu);
		iv_contact_goback = (ImageView) activity.findViewById(R.id.hv_contact_goback);
		iv_msg_goback = (ImageView) activity.findViewById(R.id.hv_msg_goback);
		iv_history_goback = (ImageView) activity.findViewById(R.id.hv_history_goback);
		
		iv_userinfo_goback = (ImageView) activity.findViewById(R.id.hv_userinfo_goback);
		iv_cachelist_goback = (ImageView) activity.findViewById(R.id.hv_cachelist_goback);
		iv_feedback_goback = (ImageView) activity.findViewById(R.id.hv_feedback_goback);
		iv_friendsearch_goback = (ImageView) activity.findViewById(R.id.hv_friendsearch_goback);		
		iv_sanjiao = (ImageView) activity.findViewById(R.id.hv_title_sanjiao);

		tv_titleContent = (TextView) activity.findViewById(R.id.hv_title_content);
		tv_contactContent = (TextView) activity.findViewById(R.id.hv_contact_content);
		tv_msgContent = (TextView) activity.findViewById(R.id.hv_msg_content);
		tv_historyContent = (TextView) activity.findViewById(R.id.hv_history_content);
		tv_userinfoContent = (TextView) activity.findViewById(R.id.hv_userinfo_content);
		tv_cachelistContent = (TextView) activity.findViewById(R.id.hv_cachelist_content);
		tv_feedbackContent = (TextView) activity.findViewById(R.id.hv_feedback_content);
		tv_friendsearchContent = (TextView) activity.findViewById(R.id.hv_friendsearch_content);
		
		tv_modify_cancel = (TextView) activity.findViewById(R.id.hv_modify_cancel);
		tv_modify_content = (TextView) activity.findViewById(R.id.hv_modify_content);
		tv_modify_save = (TextView) activity.findViewById(R.id.hv_modify_save);
		// Sets the text of the home, contact, message and history titles once here. The message
		// title is replaced later through setMsgTitle, and the home title through setTitleContent.
		tv_titleContent.setText("首页");
		// The main title uses size 40. The other titles use 36 and the modify cancel and save
		// buttons use 32, all converted through px2sp2px.
		tv_titleContent.setTextSize(resolution.px2sp2px(40));
		tv_contactContent.setText("通讯录好友");
		tv_contactContent.setTextSize(resolution.px2sp2px(36));
		tv_msgContent.setText("与xxx对话");
		tv_msgContent.setTextSize(resolution.px2sp2px(36));
		tv_historyContent.setText("播放历史记录");
		tv_historyContent.setTextSize(resolution.px2sp2px(36));
		tv_userinfoContent.setTextSize(resolution.px2sp2px(36));
		tv_cachelistContent.setTextSize(resolution.px2sp2px(36));
		tv_modify_cancel.setTextSize(resolution.px2sp2px(32));
		tv_modify_content.setTextSize(resolution.px2sp2px(36));
		tv_modify_save.setTextSize(resolution.px2sp2px(32));
		tv_feedbackContent.setTextSize(resolution.px2sp2px(36));
		tv_friendsearchContent.setTextSize(resolution.px2sp2px(36));
		
		// LayoutParams are cast to RelativeLayout.LayoutParams, so each of these views must sit
		// directly inside a RelativeLayout. The height is written into the existing params object.
		RelativeLayout.LayoutParams commonContainerParams = (RelativeLayout.LayoutParams) commonContainer.getLayoutParams();
		// Ten of the containers get the same converted height of 96. contact_container is not
		// given a height here, so its height comes from the layout file.
		commonContainerParams.height = resolution.px2dp2px(96, false);

		RelativeLayout.LayoutParams yiduContainerParams = (RelativeLayout.LayoutParams) yiduContainer.getLayoutParams();
		yiduContainerParams.height = resolution.px2dp2px(96, false);

		RelativeLayout.LayoutParams detailContainerParams = (RelativeLayout.LayoutParams) detailContainer.getLayoutParams();
		detailContainerParams.height = resolution.px2dp2px(96, false);
		
		RelativeLayout.LayoutParams msgContainerParams = (RelativeLayout.LayoutParams) message_container.getLayoutParams();
		msgContainerParams.height = resolution.px2dp2px(96, false);
		
		RelativeLayout.LayoutParams hisContainerParams = (RelativeLayout.LayoutParams) history_container.getLayoutParams();
		hisContainerParams.height = resolution.px2dp2px(96, false);
		
		RelativeLayout.LayoutParams userinfoContainerParams = (RelativeLayout.LayoutParams) userinfo_container.getLayoutParams();
		userinfoContainerParams.height = resolution.px2dp2px(96, false);
		
		RelativeLayout.LayoutParams cachelistContainerParams = (RelativeLayout.LayoutParams) cachelist_container.getLayoutParams();
		cachelistContainerParams.height = resolution.px2dp2px(96, false);
		
		RelativeLayout.LayoutParams modifyContainer = (RelativeLayout.LayoutParams) modify_container.getLayoutParams();
		modifyContainer.height = resolution.px2dp2px(96, false);
		
		RelativeLayout.LayoutParams easyreadContainer = (RelativeLayout.LayoutParams) easyread_container.getLayoutParams();
		easyreadContainer.height = resolution.px2dp2px(96, false);
		
		RelativeLayout.LayoutParams feedbackContainer = (RelativeLayout.LayoutParams) feedback_container.getLayoutParams();
		feedbackContainer.height = resolution.px2dp2px(96, false);
		
		RelativeLayout.LayoutParams friendsearchContainer = (RelativeLayout.LayoutParams) friendsearch_container.getLayoutParams();
		friendsearchContainer.height = resolution.px2dp2px(96, false);

		// The user icon is the only view given an explicit width and height: 70 wide and 60 high,
		// with a left margin of 25.
		RelativeLayout.LayoutParams iv_userParams = (RelativeLayout.LayoutParams) iv_user.getLayoutParams();
		iv_userParams.height = resolution.px2dp2px(60, false);
		iv_userParams.width = resolution.px2dp2px(70, true);
		iv_userParams.leftMargin = resolution.px2dp2px(25, true);
		
		// Only the right margin of the mode switch is adjusted. Its size is left to the layout.
		RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) iv_switch.getLayoutParams();
		switchParams.rightMargin = resolution.px2dp2px(20, true);
		
		RelativeLayout.LayoutParams iv_gobackParams = (RelativeLayout.LayoutParams) iv_goback.getLayoutParams();
		iv_gobackParams.leftMargin = resolution.px2dp2px(5, true);
		
		RelativeLayout.LayoutParams iv_detail_gobackParams = (RelativeLayout.LayoutParams) iv_detail_goback.getLayoutParams();
		iv_detail_gobackParams.leftMargin = resolution.px2dp2px(5, true);
		
		RelativeLayout.LayoutParams iv_detail_moreParams = (RelativeLayout.LayoutParams) iv_detail_more.getLayoutParams();
		iv_detail_moreParams.rightMargin = resolution.px2dp2px(15, true);
		
		RelativeLayout.LayoutParams iv_yiduParams = (RelativeLayout.LayoutParams) iv_yidu.getLayoutParams();
		iv_yiduParams.rightMargin = resolution.px2dp2px(15, true);
		
		RelativeLayout.LayoutParams iv_contactbackParams = (RelativeLayout.LayoutParams) iv_contact_goback.getLayoutParams();
		iv_contactbackParams.leftMargin = resolution.px2dp2px(5, true);
		
		RelativeLayout.LayoutParams iv_msgbackParams = (RelativeLayout.LayoutParams) iv_msg_goback.getLayoutParams();
		iv_msgbackParams.leftMargin = resolution.px2dp2px(5, true);
		
		RelativeLayout.LayoutParams iv_hisbackParams = (RelativeLayout.LayoutParams) iv_history_goback.getLayoutParams();
		iv_hisbackParams.leftMargin = resolution.px2dp2px(5, true);
		
		RelativeLayout.LayoutParams iv_userinfoParams = (RelativeLayout.LayoutParams) iv_userinfo_goback.getLayoutParams();
		iv_userinfoParams.leftMargin = resolution.px2dp2px(5, true);
		
		RelativeLayout.LayoutParams iv_cachelistParams = (RelativeLayout.LayoutParams) iv_cachelist_goback.getLayoutParams();
		iv_cachelistParams.leftMargin = resolution.px2dp2px(5, true);
		
		RelativeLayout.LayoutParams iv_feedbackParams = (RelativeLayout.LayoutParams) iv_feedback_goback.getLayoutParams();
		iv_feedbackParams.leftMargin = resolution.px2dp2px(5, true);
		
		RelativeLayout.LayoutParams iv_friendsearchParams = (RelativeLayout.LayoutParams) iv_friendsearch_goback.getLayoutParams();
		iv_friendsearchParams.leftMargin = resolution.px2dp2px(5, true);
		
		// The modify title's cancel and save texts get matching 36 margins, on the left and on the
		// right.
		RelativeLayout.LayoutParams tv_cancelParams = (RelativeLayout.LayoutParams) tv_modify_cancel.getLayoutParams();
		tv_cancelParams.leftMargin = resolution.px2dp2px(36, true);
		
		RelativeLayout.LayoutParams tv_saveParams = (RelativeLayout.LayoutParams) tv_modify_save.getLayoutParams();
		tv_saveParams.rightMargin = resolution.px2dp2px(36, true);
		
		RelativeLayout.LayoutParams iv_er_backParams = (RelativeLayout.LayoutParams) iv_easyread_goback.getLayoutParams();
		iv_er_backParams.leftMargin = resolution.px2dp2px(5, true);
		
		RelativeLayout.LayoutParams iv_er_videoParams = (RelativeLayout.LayoutParams) iv_easyread_video.getLayoutParams();
		iv_er_videoParams.rightMargin = resolution.px2dp2px(30, true);
		
		// Hides all containers so nothing shows until a show method is called. Listeners are
		// attached last, after every field has been assigned.
		initTitle();
		setListner();
	}

	/**
	 * Registers this object as the click listener on the buttons onClick handles. The switch
	 * widget gets the switch listener, and the centre channel area gets both a click and a touch
	 * listener.
	 */
	private void setListner() {
		iv_user.setOnClickListener(this);
		iv_goback.setOnClickListener(this);
		iv_detail_goback.setOnClickListener(this);
		iv_detail_more.setOnClickListener(this);
		iv_yidu.setOnClickListener(this);
		
		iv_contact_goback.setOnClickListener(this);
		iv_msg_goback.setOnClickListener(this);
		iv_history_goback.setOnClickListener(this);
		iv_userinfo_goback.setOnClickListener(this);
		iv_cachelist_goback.setOnClickListener(this);
		
		tv_modify_cancel.setOnClickListener(this);
		tv_modify_save.setOnClickListener(this);
		iv_easyread_goback.setOnClickListener(this);
		iv_easyread_video.setOnClickListener(this);
		iv_feedback_goback.setOnClickListener(this);
		iv_friendsearch_goback.setOnClickListener(this);

		iv_switch.setOnSwitchClickListener(this);
		rl_center_channel.setOnClickListener(this);
		// The touch listener only changes the title colour. Because onTouch returns false, the
		// click on the same view still reaches onClick.
		rl_center_channel.setOnTouchListener(this);
	}

	/**
	 * Returns the common container so the caller can work with the visible view directly.
	 */
	public View showCommonTitle() {
		initTitle();
		commonContainer.setVisibility(View.VISIBLE);
		return commonContainer;
	}

	/**
	 * After showing the detail container, it picks the easy-read icon state from the app mode.
	 * TEXT_MODE hides the easy-read icon and uses the back-to-watch drawable for the back button.
	 * Any other mode shows the icon and uses the normal back drawable.
	 */
	public void showDetailTitle() {
		initTitle();
		detailContainer.setVisibility(View.VISIBLE);
		if (app.getAppMode() == SwitchWidgetMode.TEXT_MODE) {
			removePlayerEasyReadIcon();
		} else {
			showPlayerEasyReadIcon();
		}
	}

	public void showYiduTitle() {
		initTitle();
		yiduContainer.setVisibility(View.VISIBLE);
	}
	public void showContactTitle() {
		initTitle();
		contact_container.setVisibility(View.VISIBLE);
	}
	public void showMsgTitle() {
		initTitle();
		message_container.setVisibility(View.VISIBLE);
	}
	public void showPlayHistoryTitle() {
		initTitle();
		history_container.setVisibility(View.VISIBLE);
	}
	public void showUserInfoTitle() {
		initTitle();
		userinfo_container.setVisibility(View.VISIBLE);
	}
	public void showFriendSearchTitle() {
		initTitle();
		friendsearch_container.setVisibility(View.VISIBLE);
	}
	public void showCachelistTitle() {
		initTitle();
		cachelist_container.setVisibility(View.VISIBLE);
	}
	public void showModifyTitle() {
		initTitle();
		modify_container.setVisibility(View.VISIBLE);
	}
	/**
	 * In TEXT_MODE the video button is shown and the back button gets the normal back drawable. In
	 * any other mode the video button is set to GONE and the back drawable keeps whatever value it
	 * already had.
	 */
	public void showEasyReadTitle() {
		initTitle();
		easyread_container.setVisibility(View.VISIBLE);
		if(app.getAppMode() == SwitchWidgetMode.TEXT_MODE){
			iv_easyread_goback.setBackgroundResource(R.drawable.title_goback_selector);
			iv_easyread_video.setVisibility(View.VISIBLE);
		}else{
			iv_easyread_video.setVisibility(View.GONE);
		}
	}

	/**
	 * Can also be called on its own while the detail title is already visible, to update the icon
	 * without hiding and reshowing the containers.
	 */
	public void showPlayerEasyReadIcon() {
		iv_yidu.setVisibility(View.VISIBLE);
		iv_detail_goback.setBackgroundResource(R.drawable.title_goback_selector);
	}

	/**
	 * Reverses showPlayerEasyReadIcon. The easy-read icon takes no space and the back button
	 * switches to the back-to-watch drawable.
	 */
	public void removePlayerEasyReadIcon() {
		iv_yidu.setVisibility(View.GONE);
		iv_detail_goback.setBackgroundResource(R.drawable.back_watch_selector);
	}
	
	public void showFeedbackTitle(){
		initTitle();
		feedback_container.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets all twelve containers to GONE. Every show method calls this first, so only one title is
	 * visible after any show call.
	 */
	public void initTitle() {
		commonContainer.setVisibility(View.GONE);
		detailContainer.setVisibility(View.GONE);
		yiduContainer.setVisibility(View.GONE);
		contact_container.setVisibility(View.GONE);
		message_container.setVisibility(View.GONE);
		history_container.setVisibility(View.GONE);
		userinfo_container.setVisibility(View.GONE);
		cachelist_container.setVisibility(View.GONE);
		modify_container.setVisibility(View.GONE);
		easyread_container.setVisibility(View.GONE);
		feedback_container.setVisibility(View.GONE);
		friendsearch_container.setVisibility(View.GONE);
	}

	/**
	 * Changes only the main title text. The size set in init stays the same.
	 */
	public void setTitleContent(String title) {
		this.tv_titleContent.setText(title);
	}

	/**
	 * A flag of 0 shows the downward arrow. Any other value, including negative ones, shows the
	 * upward arrow.
	 */
	public void setTitleSanjiao(int flag) {
		if (flag == 0) {
			this.iv_sanjiao.setBackgroundResource(R.drawable.title_sanjiao_down);
		} else {
			this.iv_sanjiao.setBackgroundResource(R.drawable.title_sanjiao_up);
		}
	}
	
	/**
	 * Replaces the message title text set in init with the given text.
	 */
	public void setMsgTitle(String username){
		this.tv_msgContent.setText(username);
	}
	
	/**
	 * Sets the centre text of the modify title.
	 */
	public void setModifyContent(String content){
		this.tv_modify_content.setText(content);
	}

	/**
	 * Dispatches by view id. Each case casts activity to the Activity class that owns the title
	 * containing that button, so a button pressed while a different Activity is bound throws
	 * ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hv_title_user:
			// If the uid is empty or null, homeFlag is called directly. Because "".equals(null) is
			// false, a null uid still reaches the null check. A uid is only checked against the
			// effective flag when it is present.
			if("".equals(DravaZoApplication.getUid()) || null == DravaZoApplication.getUid()){
				((HomeActivity)activity).homeFlag();
			}else{
				// A logged-in user whose effective flag is exactly "0" only gets a long toast. Any
				// other value, including null, goes on to homeFlag.
				if("0".equals(DravaZoApplication.getUser_is_effective())){
					Toast.makeText(context, "对不起，由于您违反相关规定，我们对您停止了本软件部分服务", Toast.LENGTH_LONG).show();
				}else{
					((HomeActivity)activity).homeFlag();
				}
			}
			break;
		// The centre area toggles the channel view on the home screen. Its pressed colour is
		// handled in onTouch.
		case R.id.rl_title_center:
			// 频道切换
			((HomeActivity)activity).controlChannelView();
			break;
		case R.id.hv_title_goback:
			((PlayerActivity2)activity).finishView();
			break;
		case R.id.hv_easyread_goback:
			((EasyreadActivity)activity).finishView();
			break;
		case R.id.hv_easyread_video:
			((EasyreadActivity)activity).toPlayActivity();
			break;
		case R.id.hv_title_detail_goback:
			((PlayerActivity2)activity).goBack();
			break;
		case R.id.hv_title_more:
			((PlayerActivity2)activity).showMoreFunc();
			break;
		// The easy-read content only opens in portrait. In landscape the tap is ignored.
		case R.id.hv_title_yidu:
			if(!isLand()) ((PlayerActivity2)activity).showYiduContentView();
			break;
		case R.id.hv_history_goback:
			((PlayHistoryActivity)activity).finishView();
			break;
		case R.id.hv_contact_goback:
			((ContactActivity)activity).finishView();
			break;
		case R.id.hv_msg_goback:
			((MessageActivity)activity).finishView();
			break;
		case R.id.hv_userinfo_goback:
			((UserInfoActivity)activity).finishView();
			break;
		case R.id.hv_cachelist_goback:
			((CacheListActivity)activity).finishView();
			break;
		case R.id.hv_modify_cancel:
			((UserInfoActivity)activity).cancelModify();
			break;
		case R.id.hv_modify_save:
			((UserInfoActivity)activity).saveModify();
			break;
		case R.id.hv_feedback_goback:
			((FeedbackActivity)activity).finishView();
			break;
		case R.id.hv_friendsearch_goback:
			((FriendSearchActivity)activity).finishView();
			break;
		}
	}
	
	/**
	 * Reads the orientation from the current resource configuration. It returns true only for
	 * ORIENTATION_LANDSCAPE, so an undefined orientation counts as portrait.
	 */
	private boolean isLand() {
		int flag = context.getResources().getConfiguration().orientation;
		return flag == Configuration.ORIENTATION_LANDSCAPE ? true : false;
	}

	/**
	 * Called by SwitchWidgetMode with the chosen mode. TEXT_MODE and VIDEO_MODE each show a toast
	 * and store the mode in the application. Any other value changes nothing. The visible title is
	 * not redrawn here, so the new mode only takes effect at the next showDetailTitle or
	 * showEasyReadTitle.
	 */
	@Override
	public void onSwitchClick(int mode) {
		if (mode == SwitchWidgetMode.TEXT_MODE) {
			Toast.makeText(context, "切换为图文模式，更省流量", Toast.LENGTH_LONG).show();
			this.app.setAppMode(SwitchWidgetMode.TEXT_MODE);
		} else if (mode == SwitchWidgetMode.VIDEO_MODE) {
			Toast.makeText(context, "切换为视频模式", Toast.LENGTH_LONG).show();
			this.app.setAppMode(SwitchWidgetMode.VIDEO_MODE);
		}
	}

	/**
	 * Gives press feedback by recolouring the main title. Returning false never consumes the
	 * event, so click handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the centre channel area has this listener, but the check keeps touches from any
		// other view from changing the colour.
		if(v==rl_center_channel){
			int action=event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			     tv_titleContent.setTextColor(context.getResources().getColor(R.color.black_overlay));
				break;
			// Both UP and CANCEL restore white, so a finger that slides off the view and cancels
			// the gesture does not leave the title darkened. Move events change nothing.
			case MotionEvent.ACTION_UP:
				 tv_titleContent.setTextColor(context.getResources().getColor(R.color.color_white));
				break;
			case MotionEvent.ACTION_CANCEL:
				 tv_titleContent.setTextColor(context.getResources().getColor(R.color.color_white));
				break;
			}
		}
		return false;
	}

}
