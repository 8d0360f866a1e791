/*
 * Screen that plays a fixed video stream in VideoPlayerWidget and keeps the display on while it
 * runs. The player's portrait height is scaled by ResolutionUtil from a base of 446. The widget
 * calls back through screenCallback, either to stretch itself to the full screen size or to switch
 * the requested orientation between portrait and landscape.
 */
package com.dravazo.phone.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.service.controller.RecommendController;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.image.ImageLoadView;
import com.dravazo.phone.widget.GalleryView;
import com.dravazo.phone.widget.SwitchWidget;
import com.dravazo.phone.widget.VideoPlayerWidget;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	public static final String VIDEO_URL = "http://cache.media.example/151/a0e06618331d22a8c695dff7ef5772db.m3u8";
	public static final String IMG_URL = "http://media.example/tvpic/album/149/1408079149/albumPic/1114284_1408086579755_260_360.jpg";


	private DravaZoApplication app;
	private RecommendController controller;
	private ResolutionUtil resolution;
	private SwitchWidget switch_on;
	private VideoPlayerWidget video_player_widget;
	private GalleryView graller_3d;
	private ImageLoadView ilv_image_load;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Stops the screen from dimming or locking while this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
		         								WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setContentView(R.layout.activity_main);
		// Created before initView, which needs it to size the player.
		resolution = new ResolutionUtil(this);
		initView();
	}

	
	private void initView() {
		video_player_widget = (VideoPlayerWidget) this.findViewById(R.id.video_player_widget);
		RelativeLayout.LayoutParams video_player_widgetParams = (RelativeLayout.LayoutParams)video_player_widget.getLayoutParams();
		video_player_widget.setOnClickListener(this);
		// The height is set on the params in place before the first layout, with false marking a
		// vertical value.
		video_player_widgetParams.height=resolution.px2dp2px(446, false);
		video_player_widget.setCallback(screenCallback);
		video_player_widget.setVideoPlayerUrl(VIDEO_URL);
	}
	private void initLandView() {
		video_player_widget = (VideoPlayerWidget) this.findViewById(R.id.video_player_widget);
		video_player_widget.setOnClickListener(this);
		video_player_widget.setCallback(screenCallback);
		video_player_widget.setVideoPlayerUrl(VIDEO_URL);
		
	}

	private VideoPlayerWidget.onScreenActionCallback screenCallback = new VideoPlayerWidget.onScreenActionCallback() {
		
		@Override
		public void doScreenAction() {
			fullScreen();
		}
		
		@Override
		public void doForScreenAction() {
			changeFullScreen();
		}
	};
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onClick(View v) {
	}
	private void fullScreen(){
		RelativeLayout.LayoutParams video_player_widgetParams = (RelativeLayout.LayoutParams)video_player_widget.getLayoutParams();
		// Uses the screen width and height reported by ResolutionUtil; setLayoutParams is called
		// here because the view has already been laid out.
		video_player_widgetParams.width=resolution.getWidth();
		video_player_widgetParams.height=resolution.getHeight();
		video_player_widget.setLayoutParams(video_player_widgetParams);
	}
	private void changeFullScreen(){
		// Switches the current orientation: a landscape reading requests portrait and a portrait
		// reading requests landscape.
		if(isLand()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	private boolean isLand(){
		int width = resolution.getWidth();
		int height = resolution.getHeight();
		System.out.println("width : " + width + " ; height : " + height);
		// Equal width and height count as landscape; for example 1080 by 1920 is portrait, so
		// changeFullScreen requests landscape.
		if(height>width){
			return false;
		}else{
			return true;
		}
	}
  



}
