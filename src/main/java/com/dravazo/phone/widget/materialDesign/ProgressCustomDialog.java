package com.dravazo.phone.widget.materialDesign;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 加载中对话框：标题、转圈、提示文字和“取消”按钮。
 */
public class ProgressCustomDialog extends Dialog {

	public ProgressCustomDialog(Context context, String title, String message) {
		super(context, title, message);
		buttonAccept.setVisibility(View.GONE);
		content.addView(new ProgressBar(context), content.indexOfChild(messageView));
	}
}
