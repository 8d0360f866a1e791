package com.dravazo.phone.widget.materialDesign;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容、“取消”与“确定”按钮，按钮动作由调用方设置。
 */
public class Dialog extends android.app.Dialog {

	protected LinearLayout content;
	protected TextView messageView;
	protected Button buttonAccept;
	protected Button buttonCancel;

	public Dialog(Context context, String title, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.setPadding(pad, pad, pad, pad / 2);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(20);
		titleView.setTextColor(Color.BLACK);
		content.addView(titleView);

		messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setPadding(0, pad, 0, pad);
		content.addView(messageView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.RIGHT);
		buttonCancel = new Button(context);
		buttonCancel.setText("取消");
		buttons.addView(buttonCancel);
		buttonAccept = new Button(context);
		buttonAccept.setText("确定");
		buttons.addView(buttonAccept);
		content.addView(buttons);
		setContentView(content);
	}

	public void setOnAcceptButtonClickListener(View.OnClickListener l) {
		buttonAccept.setOnClickListener(l);
	}

	public void setOnCancelButtonClickListener(View.OnClickListener l) {
		buttonCancel.setOnClickListener(l);
	}
}
