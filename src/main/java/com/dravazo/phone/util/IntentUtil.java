/*
 * Collects the app's screen-to-screen navigation. Each method builds an explicit Intent for one
 * target activity, attaches the string or object extras that activity reads, and starts it from
 * the given context. Several screens are reached by more than one method with different extras.
 * For example, the player can be opened with a single video, a play list or a cached entry, and
 * the user centre with a seletorFlag page value. A few methods cast the context to a specific
 * activity, so they may only be called from that screen.
 */
package com.dravazo.phone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.entity.PlayerListEntity;
import com.dravazo.phone.ui.CacheListActivity;
import com.dravazo.phone.ui.ContactActivity;
import com.dravazo.phone.ui.EasyreadActivity;
import com.dravazo.phone.ui.FeedbackActivity;
import com.dravazo.phone.ui.FriendSearchActivity;
import com.dravazo.phone.ui.HomeActivity;
import com.dravazo.phone.ui.LoginActivity;
import com.dravazo.phone.ui.MessageActivity;
import com.dravazo.phone.ui.PlayHistoryActivity;
import com.dravazo.phone.ui.PlayerActivity2;
import com.dravazo.phone.ui.SplashActivity;
import com.dravazo.phone.ui.UserActivity;
import com.dravazo.phone.ui.UserInfoActivity;

import java.io.Serializable;
import java.util.List;

public class IntentUtil {

	/**
	 * The context must be a SplashActivity, or the cast throws ClassCastException. The video id is
	 * stored on the application object rather than in the intent, and only the jumpTag extra
	 * marking the splash origin travels with the intent.
	 */
	public static void ToPlayerActivity(Context ctx, String videoId) {
		DravaZoApplication dravaZoApplication = (DravaZoApplication) ((SplashActivity) ctx)
				.getApplication();
		dravaZoApplication.setCurrentVideoId(videoId);
		Intent intent = new Intent(ctx, PlayerActivity2.class);
		intent.putExtra("jumpTag", "fromSplash");
		ctx.startActivity(intent);
	}

	/**
	 * 从闪屏界面跳到HomeActivity（无参数）
	 * 
	 * @param ctx
	 */
	public static void splashToHomeActivity(Context ctx) {
		Intent intent = new Intent(ctx, HomeActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 进入用户中心
	 */
	public static void toUserInfoAvtivity(Context context) {
		Intent intent = new Intent(context, UserActivity.class);
		// The context must be an Activity. It is finished right after the start, so going back
		// does not return to it.
		context.startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * 关闭登录页面
	 */
	public static void closeLoginActivity(Context context) {
	}

	/**
	 * 视频列表界面点击跳转到播放器界面
	 * 
	 * @param ctx
	 * @param isTopic
	 * @param videoId
	 * @param apikey
	 */
	public static void HomeItemToPlayer(Context ctx, boolean isTopic,
			String videoId, String apikey) {
		Intent intent = new Intent(ctx, PlayerActivity2.class);
		// The Topic extra is present only when isTopic is true; otherwise it is absent rather than
		// set to another value.
		if (isTopic) {
			intent.putExtra("Topic", "isTopic");
		}
		intent.putExtra("videoId", videoId);
		intent.putExtra("apiKey", apikey);
		ctx.startActivity(intent);
	}

	public static void PlaylistToPlayer(Context ctx,
			List<PlayerListEntity> VideoPlayList, int currentPlayListIndex,
			String apikey) {
		Intent intent = new Intent(ctx, PlayerActivity2.class);
		intent.putExtra("apiKey", apikey);
		// The list is put as Serializable, so the cast needs a serializable list type such as
		// ArrayList, and its PlayerListEntity entries are serialized with it.
		intent.putExtra("videoPlayList", (Serializable) VideoPlayList);
		intent.putExtra("currentPlayListIndex", currentPlayListIndex);
		ctx.startActivity(intent);
	}

	/**
	 * 首页到导读界面
	 * 
	 * @param context
	 */
	public static void HomeToEasyRead(Context context, boolean isTopic) {
		Intent intent = new Intent(context, EasyreadActivity.class);
		if (isTopic) {
			intent.putExtra("Topic", "isTopic");
		}
		context.startActivity(intent);
	}

	public static void HomeToUserLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public static void HomeToUserCenter(Context context) {
		Intent intent = new Intent(context, UserActivity.class);
		context.startActivity(intent);
	}

	public static void LoginToUserCenter(Context context) {
		Intent intent = new Intent(context, UserActivity.class);
		context.startActivity(intent);
	}

	public static void UserToContact(Context context) {
		Intent intent = new Intent(context, ContactActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 搜索界面
	 * 
	 * @param context
	 */
	public static void userToSearchActivity(Context context) {
		Intent intent = new Intent(context, FriendSearchActivity.class);
		context.startActivity(intent);
	}

	public static void HomeToUserComment(Context context) {
		Intent intent = new Intent(context, UserActivity.class);
		// The three HomeToUser methods all open UserActivity and differ only in the seletorFlag
		// value: commentPage, friendPage or messagePage.
		intent.putExtra("seletorFlag", "commentPage");
		context.startActivity(intent);
	}

	public static void HomeToUserFriend(Context context) {
		Intent intent = new Intent(context, UserActivity.class);
		intent.putExtra("seletorFlag", "friendPage");
		context.startActivity(intent);
	}

	public static void HomeToUserMessage(Context context) {
		Intent intent = new Intent(context, UserActivity.class);
		intent.putExtra("seletorFlag", "messagePage");
		context.startActivity(intent);
	}

	public static void HomeToPlayHisotry(Context context) {
		Intent intent = new Intent(context, PlayHistoryActivity.class);
		context.startActivity(intent);
	}

	public static void HomeToCacheList(Context context) {
		Intent intent = new Intent(context, CacheListActivity.class);
		intent.putExtra("seletorFlag", "messagePage");
		context.startActivity(intent);
	}

	// 发送消息-消息中心
	public static void UserToMessage(Context context, String id, String username) {
		Intent intent = new Intent(context, MessageActivity.class);
		intent.putExtra("userId", id);
		intent.putExtra("username", username);
		context.startActivity(intent);
	}

	// 用户中心切换至首页
	public static void UserInfoToHome(Context context) {
		Intent intent = new Intent(context, HomeActivity.class);
		context.startActivity(intent);
	}

	// 添加好友--个人中心的+
	public static void UserToUserInfo(Context context) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		context.startActivity(intent);
	}

	// 首页到意见反馈
	public static void HomeToFeedBack(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
	}

	// 播放界面到导读
	public static void PlayerToEasyRead(Context context, String videoId) {
		Intent intent = new Intent(context, EasyreadActivity.class);
		// Only the video id travels here, under jumpVideoId, the same key that cacheListToEasyread
		// uses.
		intent.putExtra("jumpVideoId", videoId);
		context.startActivity(intent);
	}

	// 导读列表点击进入播放器
	public static void EasyReadToPlay(Context context, boolean isTopic,
			String videoId, String apikey) {
		Intent intent = new Intent(context, PlayerActivity2.class);
		if (isTopic) {
			intent.putExtra("Topic", "isTopic");
		}
		intent.putExtra("videoId", videoId);
		intent.putExtra("apiKey", apikey);
		// JumpFlag marks a start from the reading list; the Topic, videoId and apiKey extras match
		// those of HomeItemToPlayer.
		intent.putExtra("JumpFlag", "isEasyJump");
		// startActivity must come before overridePendingTransition, which only affects the
		// transition just requested. The cast below requires an EasyreadActivity context.
		context.startActivity(intent);

		((EasyreadActivity) context).overridePendingTransition(
				R.anim.enter_anim, R.anim.exit_anim);
	}

	// 进入登录界面
	public static void toLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	// 缓存列表到离线播放(传递参数为CacheListEntity)
	public static void cacheListToPlayerOffline(Context context,
			CacheListEntity entity, String apikey) {
		Intent intent = new Intent(context, PlayerActivity2.class);
		intent.putExtra("apiKey", apikey);
		// The cache entry goes in as a single extra, so CacheListEntity must be Serializable or
		// Parcelable for putExtra to accept it. Unlike the online player paths, no video id is
		// set.
		intent.putExtra("cacheInfo", entity);
		context.startActivity(intent);
	}

	// 缓存列表到导读
	public static void cacheListToEasyread(Context context, String video_id) {
		Intent intent = new Intent(context, EasyreadActivity.class);
		intent.putExtra("jumpVideoId", video_id);
		context.startActivity(intent);
	}

}
