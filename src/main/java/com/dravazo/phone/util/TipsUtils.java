/*
 * Shows a centred custom toast with the given text, built from the tips layout, with its padding
 * and offset scaled through ResolutionUtil.
 */
package com.dravazo.phone.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.R;

public class TipsUtils {

	public static void showTips(Context ct, String text) {
		ResolutionUtil resolutionUtil = new ResolutionUtil(ct);
		LayoutInflater inflater = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tips_content_layout, null);
		View parent = layout.findViewById(R.id.tips_view);
		// Padding is 40 left and right and 20 top and bottom. Each value passes through px2dp2px
		// with the flag set to true for horizontal values and false for vertical ones.
		parent.setPadding(resolutionUtil.px2dp2px(40f, true), resolutionUtil.px2dp2px(20f, false), resolutionUtil.px2dp2px(40f, true), resolutionUtil.px2dp2px(20f, false));
		TextView tv_tip = (TextView) layout.findViewById(R.id.tips_text);
		tv_tip.setText(text);
		Toast toast = new Toast(ct);
		toast.setView(layout);
		// 1000 is neither LENGTH_SHORT (0) nor LENGTH_LONG (1).
		toast.setDuration(1000);
		// The toast is shifted vertically from the centre by the scaled 50.
		toast.setGravity(Gravity.CENTER, 0, resolutionUtil.px2dp2px(50f, false));
		toast.show();
	}

}
