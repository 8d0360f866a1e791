/*
 * Builds Android animations from XML resources. Each method loads one animation, makes it hold its
 * end frame, and sets its length: 500 ms for the two translations and 1200 ms for the two
 * rotations. The duration is set after loading, so it overrides any duration in the resource.
 */
package com.dravazo.phone.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dravazo.phone.R;

public class AnimationUtil {
	
	public static Animation getTranslatePositionOutAnimation(Context ctx) {
		// 加载动画资源
		Animation mAnimation = AnimationUtils.loadAnimation(ctx,R.anim.translate_position_out);
		// Fill-after keeps the view on the last frame once the animation ends, instead of letting
		// it snap back.
		mAnimation.setFillAfter(true);  
		mAnimation.setFillBefore(true);
		mAnimation.setDuration(500);
		return mAnimation;
    }
	public static Animation getTranslatePositionInAnimation(Context ctx) {
		// 加载动画资源
		Animation mAnimation = AnimationUtils.loadAnimation(ctx,R.anim.translate_position_in);
		mAnimation.setFillAfter(true);  
		mAnimation.setFillBefore(true);
		mAnimation.setDuration(500);
		return mAnimation;
    }
	public static Animation getRotateDescInAnimation(Context ctx) {
		// 加载动画资源
		Animation mAnimation = AnimationUtils.loadAnimation(ctx, R.anim.rotate_desc_in);
		mAnimation.setFillAfter(true);  
		mAnimation.setFillBefore(true);
		mAnimation.setDuration(1200);
		return mAnimation;
    }
	public static Animation getRotateDescOutAnimation(Context ctx) {
		Animation mAnimation = AnimationUtils.loadAnimation(ctx,R.anim.rotate_desc_out);
		mAnimation.setFillAfter(true);  
		mAnimation.setFillBefore(true);
		mAnimation.setDuration(1200);
		return mAnimation;
    }
}
