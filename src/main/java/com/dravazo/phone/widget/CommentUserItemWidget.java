/*
 * Shows one entry in the user's own comment list. init inflates the row layout, initView binds the
 * views and sizes them from design pixels through ResolutionUtil, and setInfo fills the row from a
 * CommentMyEntity. The title line shows the commented video's name, not a person's name. The photo
 * comes from the stored headpic preference rather than from the entity, so every row loads the
 * same picture. It is fetched through xUtils BitmapUtils and set into the circular view when it
 * arrives.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.CommentMyEntity;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 用户评论控件
 */
public class CommentUserItemWidget extends RelativeLayout {

    private ResolutionUtil resolution;
    private TextView tv_username, tv_time, tv_comment;
    private CircleImageView iv_photo;
    private RelativeLayout rl_photo;
    private BitmapUtils bitmapUtils;

    public CommentUserItemWidget(Context context) {
        super(context);
        init();
    }

    public CommentUserItemWidget(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommentUserItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.user_comment_item, null);
        this.addView(v);
        initView(v);
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
    }

    /**
     * 绑定控件
     */
    private void initView(View v) {
        resolution = new ResolutionUtil(getContext());
        bitmapUtils = new BitmapUtils(getContext());
        iv_photo = (CircleImageView) v.findViewById(R.id.comment_item_photo);
        rl_photo = (RelativeLayout) v.findViewById(R.id.userinfo_photo_bg);

        tv_username = (TextView) v.findViewById(R.id.comment_item_username);
        tv_time = (TextView) v.findViewById(R.id.comment_item_time);
        tv_comment = (TextView) v.findViewById(R.id.comment_item_content);
        // Held only in a local variable: the divider is sized here but is not kept for later
        // changes.
        View line = v.findViewById(R.id.comment_item_line);

        tv_username.setTextSize(resolution.px2sp2px(24));
        tv_time.setTextSize(resolution.px2sp2px(20));
        tv_comment.setTextSize(resolution.px2sp2px(26));

        RelativeLayout.LayoutParams lp_photo =
                (LayoutParams) iv_photo.getLayoutParams();
        lp_photo.leftMargin = resolution.px2dp2px(22, true);
        lp_photo.topMargin = resolution.px2dp2px(18, false);
        // The photo box is set to 60 by 60 design pixels. Height is converted with false and width
        // with true, matching every vertical and horizontal size in this method.
        lp_photo.height = resolution.px2dp2px(60, false);
        lp_photo.width = resolution.px2dp2px(60, true);

        RelativeLayout.LayoutParams lp_username =
                (LayoutParams) tv_username.getLayoutParams();
        lp_username.topMargin = resolution.px2dp2px(30, false);
        lp_username.leftMargin = resolution.px2dp2px(10, true);

        RelativeLayout.LayoutParams lp_time =
                (LayoutParams) tv_time.getLayoutParams();
        lp_time.topMargin = resolution.px2dp2px(38, false);
        lp_time.rightMargin = resolution.px2dp2px(22, true);

        RelativeLayout.LayoutParams lp_content =
                (LayoutParams) tv_comment.getLayoutParams();
        lp_content.topMargin = resolution.px2dp2px(30, false);
        lp_content.leftMargin = resolution.px2dp2px(22, true);
        lp_content.rightMargin = resolution.px2dp2px(22, true);

        RelativeLayout.LayoutParams lp_line =
                (LayoutParams) line.getLayoutParams();
        lp_line.topMargin = resolution.px2dp2px(20, false);
        lp_line.height = resolution.px2dp2px(2, false);
    }

    /**
     * 填充数据
     */
    public void setInfo(CommentMyEntity commentMyEntity) {

        String message = commentMyEntity.getComment_message();
        String time = commentMyEntity.getCreate_time();
        String username = commentMyEntity.getVideo_name();
        // The pattern is a literal backslash followed by the letter n, not a newline. For example,
        // a stored name of Part1, backslash, n, Part2 displays as Part1Part2.
        if (username.contains("\\n")) {
            username = username.replace("\\n", "");
        }


        // The default is null, so no photo load is attempted when nothing is stored under headpic.
        String head_pic = SharedPreferencesUtils.getString(getContext(),
                "headpic", null);

        tv_comment.setText(message);
        // An empty or null time shows a blank instead of being passed to LongDateFormateStr.
        tv_time.setText(TextUtils.isEmpty(time) ? "" : StringUtils.LongDateFormateStr(time));
        tv_username.setText(username);
        if (head_pic != null) {
            // The load is tied to rl_photo, and the callback copies the bitmap into iv_photo. A
            // failed load leaves whatever image iv_photo already had.
            bitmapUtils.display(rl_photo, head_pic, new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri,
                                            Bitmap bitmap, BitmapDisplayConfig
                                                    config,
                                            BitmapLoadFrom from) {

                    iv_photo.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable
                        drawable) {
                }
            });
        }
    }

}
