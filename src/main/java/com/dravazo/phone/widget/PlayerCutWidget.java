/*
 * Provides a screenshot and clip panel for the video player. The user picks picture mode or clip
 * mode, drags a range seek bar over the video timeline in milliseconds, and taps cut to fetch a
 * frame image from the server into the preview. A cut stores the frame image URL and either a
 * picture share URL or a clip share URL, and it clears the other one. Tapping share checks that
 * the stored URL matches the current mode, copies the title, thumbnail and request queue from
 * PlayerActivity2's static fields, and opens the share panel. Each share button then sends those
 * values and hides the panel. The hosting Context must be a PlayerActivity2, and the seek bar
 * exists only after setSeekBarValue or a mode tap, so cut needs one of these first.
 */
package com.dravazo.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.service.request.PlayerCutPicRequest;
import com.dravazo.phone.share.QQShareUilts;
import com.dravazo.phone.share.WBAuth;
import com.dravazo.phone.share.WXShare;
import com.dravazo.phone.ui.PlayerActivity2;
import com.dravazo.phone.util.ImageCompressUtil;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResolutionUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 截屏，分享类
 * 
 */
public class PlayerCutWidget extends RelativeLayout implements
		View.OnClickListener, RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
	private View view = null;
	private RelativeLayout rl_cut_uparea;
	private RelativeLayout rl_cut_downarea;
	private RelativeLayout rl_cut_bar;
	private RelativeLayout share_layout;
	private ImageView qqshare, wbshare, wxshare, wxfshare, shareCancel;

	private ImageView iv_cut_preview;
	private ProgressBar bar;
	private RangeSeekBar<Integer> bar_seek;
	private ImageView iv_cut_video;
	private ImageView iv_cut_pic;
	private ImageView iv_cut_cut;
	private ImageView iv_cut_share;

	private ResolutionUtil resolution;
	private BitmapUtils bitmapUtils;

	private DravaZoApplication app;

	// 分享时用到的字段
	private String video_title;
	/**
	 * Fetched from QQShareUilts on the first QQ share and kept after that.
	 */
	private Tencent mTencent;
	/**
	 * Frame image URL returned by the last cut request; the preview loads it and QQ share sends it
	 * in either mode.
	 */
	private String imgUrl = null;
	/**
	 * Set only by a picture cut; a clip cut sets it back to null.
	 */
	private String imgShareUrl;
	/**
	 * Set only by a clip cut; a picture cut sets it back to null.
	 */
	private String videoShareUrl;
	/**
	 * Thumbnail and link chosen by sharePicOrVideo for the share buttons to send.
	 */
	private String video_img_url;
	private String video_share_url;
	/**
	 * Volley queue taken from PlayerActivity2 when the share panel opens; clip shares use it to
	 * fetch the thumbnail.
	 */
	private RequestQueue queue;

	/**
	 * Also decides how each new seek bar is built and which share URL sharePicOrVideo requires.
	 */
	private boolean isSolo; // 是否是截图状态
	/**
	 * In milliseconds; both limits go to every new seek bar, and setSeekBarValue replaces them.
	 */
	private int minRange = 0, maxRange = 100000;// 拖动条拖动范围

	public PlayerCutWidget(Context context) {
		super(context);
		init();
	}

	public PlayerCutWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PlayerCutWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.player_page_cut, null);
		Logger.e("==", "is the application null in widget :"
				+ getContext().getApplicationContext());
		// The inflated layout must be attached before initView, because several of its lookups go
		// through this widget's own findViewById.
		addView(view);
		initView();
		setListener();
	}

	private void initView() {
		share_layout = (RelativeLayout) view
				.findViewById(R.id.newitem_Layout_include_share);
		// These resolve only because init has already added the inflated view as a child.
		qqshare = (ImageView) findViewById(R.id.imageView_newitem_share_qq);
		wbshare = (ImageView) findViewById(R.id.imageView_newitem_share_weibo);
		wxshare = (ImageView) findViewById(R.id.imageView_newitem_share_weixin);
		wxfshare = (ImageView) findViewById(R.id.imageView_newitem_share_friends);
		shareCancel = (ImageView) findViewById(R.id.imageView_newitem_cancle);

		resolution = new ResolutionUtil(getContext());
		bitmapUtils = new BitmapUtils(getContext());
		app = (DravaZoApplication) getContext().getApplicationContext();

		rl_cut_bar = (RelativeLayout) view.findViewById(R.id.player_cut_bar);
		rl_cut_uparea = (RelativeLayout) view.findViewById(R.id.player_cut_uparea);
		rl_cut_downarea = (RelativeLayout) view
				.findViewById(R.id.player_cut_downarea);
		RelativeLayout rl_cut_tools = (RelativeLayout) view
				.findViewById(R.id.player_cut_type);
		iv_cut_pic = (ImageView) view.findViewById(R.id.player_cut_pic_mode);
		iv_cut_video = (ImageView) view.findViewById(R.id.player_cut_video_mode);
		iv_cut_cut = (ImageView) view.findViewById(R.id.player_cut_cut);
		iv_cut_preview = (ImageView) view.findViewById(R.id.player_cut_preview);
		iv_cut_share = (ImageView) view.findViewById(R.id.player_cut_share);
		bar = (ProgressBar) view.findViewById(R.id.progressBar_player_cut);

		// 适应分辨率
		LayoutParams params = (LayoutParams) rl_cut_uparea.getLayoutParams();
		params.height = resolution.px2dp2px(446, false);

		params = (LayoutParams) rl_cut_bar.getLayoutParams();
		params.topMargin = resolution.px2dp2px(355, false);

		params = (LayoutParams) rl_cut_tools.getLayoutParams();
		params.topMargin = resolution.px2dp2px(90, false);

		params = (LayoutParams) iv_cut_pic.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(79, true);

		params = (LayoutParams) iv_cut_cut.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(83, true);

		params = (LayoutParams) iv_cut_video.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(84, true);

		params = (LayoutParams) iv_cut_preview.getLayoutParams();
		params.topMargin = resolution.px2dp2px(15, false);
		params.height = resolution.px2dp2px(300, false);
		params.width = resolution.px2dp2px(450, true);
		iv_cut_preview.setScaleType(ImageView.ScaleType.FIT_XY);

		params = (LayoutParams) iv_cut_share.getLayoutParams();
		params.topMargin = resolution.px2dp2px(10, false);

		iv_cut_pic.setImageResource(R.drawable.player_cut_pic_focus); // 默认为截屏状态
		// Raises the seek-bar container above overlapping siblings in the drawing order.
		rl_cut_bar.bringToFront();

	}

	/**
	 * 初始化 拖动条,每个拖动条都不是可复用的 每次都要new一个新的拖动控件
	 */
	private void initSeekBar() {
		// The bounds and mode are given only through the constructor, so each change of range or
		// mode builds a new bar. The old bar is removed only while it is visible.
		if (bar_seek != null && bar_seek.getVisibility() == View.VISIBLE)
			rl_cut_bar.removeView(bar_seek);
		bar_seek = new RangeSeekBar<Integer>(Integer.valueOf(minRange),
				Integer.valueOf(maxRange), getContext(), getResources()
						.getColor(R.color.color_cut_seekbar),
				R.drawable.player_cut_cursor, R.drawable.player_cut_cursor,
				isSolo);
		bar_seek.setOnRangeSeekBarChangeListener(this);
		rl_cut_bar.addView(bar_seek);
	}

	private void setListener() {
		iv_cut_pic.setOnClickListener(this);
		iv_cut_cut.setOnClickListener(this);
		iv_cut_video.setOnClickListener(this);
		iv_cut_share.setOnClickListener(this);

		qqshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareQq(v);
			}
		});

		wbshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.e("==", "wb click" + queue);
				shareWB();
			}
		});

		wxshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.e("==", "wx click" + queue);
				shareWX(0);
			}
		});

		wxfshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.e("==", "wxf click" + queue);
				shareWX(1);

			}
		});

		shareCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (share_layout.getVisibility() == View.VISIBLE)
					share_layout.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_cut_pic_mode:
			// Both icons are reset to unfocused first, so exactly the tapped mode shows focus.
			initIcon();
			isSolo = true;
			iv_cut_pic.setImageResource(R.drawable.player_cut_pic_focus);
			initSeekBar();// 重启拖动条
			break;
		case R.id.player_cut_cut:
			cutScreenAction();
			break;
		case R.id.player_cut_video_mode:
			initIcon();
			isSolo = false;
			iv_cut_video.setImageResource(R.drawable.player_cut_video_focus);
			initSeekBar();// 重启拖动条
			break;
		case R.id.player_cut_share:
			sharePicOrVideo();
			break;

		}
	}

	/**
	 * 截屏
	 */
	private void cutScreenAction() {
		// The progress bar is hidden again by the image-load callbacks below.
		bar.setVisibility(View.VISIBLE);
		String videoId = app.getCurrentVideoId();
		String apiKey = app.getApiKey();
		if (isSolo) // 截屏
		{
			// The selected values are in milliseconds, and integer division gives whole seconds,
			// so 4999 becomes 4. Second 0 is raised to 1, so a start anywhere from 0 to 999 ms
			// requests the frame at second 1.
			int imgTimeStamp = getSelectedMinValue() / 1000;// 这里要从seekbar范围内取
			if (imgTimeStamp == 0)
				imgTimeStamp = imgTimeStamp + 1;
			PlayerCutPicRequest rq = new PlayerCutPicRequest(getContext(),
					videoId, imgTimeStamp + "");
			// The returned value is taken as the frame URL; if it is null, the preview load below
			// is skipped.
			imgUrl = rq.executeToREST();
			imgShareUrl = String.format(
					"http://api.share.example:80/web/pic/%s/%s/%s", apiKey, videoId,
					imgTimeStamp);
			videoShareUrl = null;
		} else
		// 截视频
		{
			int videoStartTime = getSelectedMinValue() / 1000;
			int videoEndTime = getSelectedMaxValue() / 1000;
			// An end under 1000 ms gives second 0 and returns before any request, so the earlier
			// cut's URLs stay as they were.
			if (videoEndTime == 0) {
				return;
			}
			// The clip preview shows the frame at the start second, and start 0 is not raised
			// here.
			PlayerCutPicRequest rq = new PlayerCutPicRequest(getContext(),
					videoId, videoStartTime + "");
			imgUrl = rq.executeToREST();// 获取截取后的图片的地址

			// For example, a range of 12500 to 47900 ms gives start 12 and end 47 in the path.
			videoShareUrl = String.format(
					"http://api.share.example:80/web/video/%s/%s/%s/%s", apiKey, videoId,
					videoStartTime, videoEndTime);
			// Clearing the picture URL makes sharePicOrVideo refuse to share if the user switches
			// back to picture mode without cutting again.
			imgShareUrl = null;

		}
		Logger.i("http request:", imgUrl + ":");
		if (imgUrl != null) {
			bitmapUtils.display(iv_cut_preview, imgUrl,
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							// Picture-mode shares later read this bitmap back from the preview's
							// drawable.
							iv_cut_preview.setImageBitmap(bitmap);
							bar.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadFailed(View container, String uri,
								Drawable drawable) {
							bar.setVisibility(View.INVISIBLE);
							Toast.makeText(getContext(), R.string.obtain_data_fail, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
			Integer minValue, Integer maxValue, boolean hasNoMoreChange) {
		Logger.i("msg", "User selected new range values: MIN=" + minValue + ", MAX="
				+ maxValue);
		// This bar is the seek-bar parameter, which shadows the progress-bar field; its labels get
		// mm:ss text.
		bar.setMinValue(dataFormat(minValue));
		bar.setMaxValue(dataFormat(maxValue));
		// The player seeks to the start value only once dragging has finished, not on every
		// intermediate move.
		if (hasNoMoreChange) {
			((PlayerActivity2) getContext()).getVideoPlayer().setCurrentPosition(
					minValue);
		}
	}

	/**
	 * 将时间毫秒转化成00:00的时间格式
	 * 
	 * @param time
	 *            单位（ms）
	 */
	@SuppressLint("SimpleDateFormat")
	public String dataFormat(Integer time) {
		// The value is treated as milliseconds since the epoch in GMT, and only minutes and seconds
		// are printed. For example, 75000 gives "01:15", and 3660000 (61 minutes) gives "01:00",
		// because hours are dropped.
		Date date = new Date();
		date.setTime(time);
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(date);
	}

	/**
	 * 设置seekbar所提供的最大滑动范围
	 * 
	 * @param minTime
	 *            单位（ms）
	 * @param maxTime
	 *            单位（ms）
	 * @param isSolo
	 *            是否是截图状态
	 */
	public void setSeekBarValue(int minTime, int maxTime, boolean isSolo) {
		// Only the range and mode are reset before the rebuild; the mode icons are left unchanged.
		this.minRange = minTime;
		this.maxRange = maxTime;
		this.isSolo = isSolo;
		initSeekBar();
	}

	/**
	 * 判断是分享视频或者是图片
	 */
	private void sharePicOrVideo() {
		// The last cut must be of the current mode (picture or video) before the share panel opens.
		if (isSolo ? imgShareUrl == null : videoShareUrl == null) {
			Toast.makeText(getContext(), "请先截取后分享", Toast.LENGTH_SHORT).show();
		} else {
			Logger.i("==", "something to share" + isSolo);
			// The current mode decides which URL is shared; the check above makes it the last cut's.
			if (isSolo) { // 分享图片
				// A picture share uses the same URL as both thumbnail and link.
				video_img_url = imgShareUrl;
				video_share_url = imgShareUrl;
				Logger.i("==", imgShareUrl + ":");
			} else { // 分享视频
				// A clip share uses the video's own cover image from the activity as its
				// thumbnail.
				video_img_url = PlayerActivity2.video_img_url;
				video_share_url = videoShareUrl;
				Logger.i("http request video:", videoShareUrl + ":");
			}
			share_layout.setVisibility(View.VISIBLE);
			video_title = PlayerActivity2.video_title;
			// The share buttons sit on the panel opened just above, so this queue is set before
			// shareWX or shareWB can run.
			queue = PlayerActivity2.queue;
		}
	}

	private void initIcon() {
		iv_cut_video.setImageResource(R.drawable.player_cut_video);
		iv_cut_pic.setImageResource(R.drawable.player_cut_pic);
	}

	/**
	 * 获取seekbar当前的最小值
	 */
	public int getSelectedMinValue() {
		return bar_seek.getSelectedMinValue().intValue();
	}

	/**
	 * 获取seekbar当前的最大值
	 */
	public int getSelectedMaxValue() {
		return bar_seek.getSelectedMaxValue().intValue();
	}

	/**
	 * 微信分享
	 */
	private void shareWX(final int scene) {
		// scene is 0 from the WeChat button and 1 from the friends button, and it is passed
		// straight to WXShare.share.
		final IWXAPI api = WXShare.getIWXAPI(getContext()
				.getApplicationContext());
		Logger.e("==", "is the imgshreurl can get bitmap :" + imgShareUrl);
		// The request is built in both modes but queued only in clip mode. Width and height of 0
		// leave Volley's decode unscaled, and RGB_565 is used.
		ImageRequest imageRequest = new ImageRequest(video_img_url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						if (response != null) {
							Logger.e("==", "this log means bit !=null");
							// The thumbnail is shrunk with imageZoom at 30, then turned into bytes
							// for the share call.
							byte[] bitbyte = ImageCompressUtil.bmpToByteArray(
									ImageCompressUtil.imageZoom(response, 30),
									false);

							WXShare.share(scene, getContext()
									.getApplicationContext(), api, video_title,
									video_title, video_share_url, bitbyte);
						}
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

		// Picture mode skips the network and uses the bitmap already in the preview; the cast
		// needs that drawable to be a BitmapDrawable.
		if (isSolo) {
			byte[] bitbyte = ImageCompressUtil.bmpToByteArray(
					ImageCompressUtil.imageZoom(((BitmapDrawable) iv_cut_preview
							.getDrawable()).getBitmap(), 30), false);
			WXShare.share(scene, getContext().getApplicationContext(), api,
					video_title, video_title, video_share_url, bitbyte);

		} else {
			queue.add(imageRequest);
		}
		// The panel is hidden right away, without waiting for the queued image request.
		if (share_layout.getVisibility() == View.VISIBLE)
			share_layout.setVisibility(View.INVISIBLE);

	}

	/**
	 * 微博分享
	 */
	private void shareWB() {
		final WBAuth wbAuth = new WBAuth();
		// Called with the hosting activity before any share; the share itself goes through the
		// separate instance created above.
		WBAuth.getWBAuth((PlayerActivity2) getContext());
		ImageRequest imageRequest = new ImageRequest(video_img_url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						if (response != null) {
							Logger.e("==", "this log means bit !=null");
							Bitmap bitmap = ImageCompressUtil.imageZoom(
									response, 30);
							// The Weibo text is the title, an arrow marker and then the share
							// link.
							wbAuth.share(video_title + "请戳→" + video_share_url,
									bitmap);
						}
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.e("==", "this log means request is error"
								+ error.getMessage());
					}
				});

		// As in shareWX, picture mode shares the preview bitmap directly and clip mode waits for
		// the thumbnail request.
		if (isSolo) {
			Bitmap bitmap = ImageCompressUtil.imageZoom(
					((BitmapDrawable) iv_cut_preview.getDrawable()).getBitmap(),
					30);
			wbAuth.share(video_title + "请戳→" + video_share_url, bitmap);
		} else {
			queue.add(imageRequest);
		}
		if (share_layout.getVisibility() == View.VISIBLE)
			share_layout.setVisibility(View.INVISIBLE);

	}

	/**
	 * qq分享
	 * 
	 * @param v
	 */
	private void shareQq(View v) {
		final QQShareUilts qqShareUilts = new QQShareUilts(getContext()
				.getApplicationContext());
		if (mTencent == null) {
			mTencent = qqShareUilts.getTencent();
		}

		String appName = getResources().getString(R.string.app_name);

		// QQ receives the frame URL from the last cut as its image, not the thumbnail chosen in
		// sharePicOrVideo.
		qqShareUilts.share(v, appName, video_share_url, video_title, imgUrl,
				video_title, (PlayerActivity2) getContext());
		Log.i("==", "video_img_url:" + video_img_url);

		if (share_layout.getVisibility() == View.VISIBLE)
			share_layout.setVisibility(View.INVISIBLE);
	}

}
