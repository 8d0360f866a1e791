/*
 * Shows one comment row. init inflates the row layout into this RelativeLayout, and initView binds
 * the child views and rescales their text sizes and margins from design pixels through
 * ResolutionUtil. setInfo then fills the row from a CommentFriendEntity and loads the poster's
 * photo asynchronously with xUtils BitmapUtils. setLineVisible lets the owner hide the bottom
 * divider. Both public methods use the views bound in initView, so they rely on init having run in
 * the constructor.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.CommentFriendEntity;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 评论项控件
 */
public class CommentPlayerItemWidget extends RelativeLayout {

    private TextView tv_username, tv_time, tv_comment;
    private CircleImageView iv_photo;
    private RelativeLayout rl_photo;
    private View line;
    /**
     * Converts design pixel values into device sizes. In every call here, the boolean given to
     * px2dp2px is true for horizontal measures (left and right margins, widths) and false for
     * vertical ones.
     */
    private ResolutionUtil resolution;
    private BitmapUtils bitmapUtils;

    public CommentPlayerItemWidget(Context context) {
        super(context);
        init();
    }

    public CommentPlayerItemWidget(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommentPlayerItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root gets no layout params until addView assigns RelativeLayout
        // defaults. initView reads those params, so it must run after addView, or getLayoutParams
        // would return null.
        View v = inflater.inflate(R.layout.player_comment_item, null);
        this.addView(v);
        initView(v);
        setListener();
    }

    /**
     * 绑定控件
     */
    private void initView(View v) {
        resolution = new ResolutionUtil(getContext());
        bitmapUtils = new BitmapUtils(getContext());

        iv_photo = (CircleImageView) v.findViewById(R.id.player_comment_photo);
        // Looked up on this widget rather than on v. This only finds the view because v was
        // already added, so the search reaches into it.
        rl_photo = (RelativeLayout) findViewById(R.id.userinfo_photo_bg);

        tv_username = (TextView) v.findViewById(R.id.player_comment_username);
        tv_time = (TextView) v.findViewById(R.id.player_comment_time);
        tv_comment = (TextView) v.findViewById(R.id.player_comment_content);
        line = v.findViewById(R.id.player_comment_line);

        tv_username.setTextSize(resolution.px2sp2px(30));
        tv_time.setTextSize(resolution.px2sp2px(20));
        tv_comment.setTextSize(resolution.px2sp2px(28));

        RelativeLayout.LayoutParams lp =
                (LayoutParams) v.getLayoutParams();
        // These are the default params created by addView. Forcing a WRAP_CONTENT height lets the
        // row grow with a long comment.
        lp.height = LayoutParams.WRAP_CONTENT;

        RelativeLayout.LayoutParams lp_photo =
                (LayoutParams) iv_photo.getLayoutParams();
        lp_photo.leftMargin = resolution.px2dp2px(30, true);
        lp_photo.topMargin = resolution.px2dp2px(18, false);

        RelativeLayout.LayoutParams lp_username =
                (LayoutParams) tv_username.getLayoutParams();
        lp_username.topMargin = resolution.px2dp2px(32, false);
        lp_username.leftMargin = resolution.px2dp2px(18, true);

        RelativeLayout.LayoutParams lp_time =
                (LayoutParams) tv_time.getLayoutParams();
        lp_time.topMargin = resolution.px2dp2px(38, false);
        lp_time.rightMargin = resolution.px2dp2px(30, true);

        RelativeLayout.LayoutParams lp_content =
                (LayoutParams) tv_comment.getLayoutParams();
        lp_content.topMargin = resolution.px2dp2px(16, false);
        // The minimum height stops a one-line or empty comment from shrinking the row below 50
        // design pixels.
        tv_comment.setMinHeight(resolution.px2dp2px(50, false));
        lp_content.leftMargin = resolution.px2dp2px(18, true);

        RelativeLayout.LayoutParams lp_line =
                (LayoutParams) line.getLayoutParams();
        lp_line.topMargin = resolution.px2dp2px(20, false);
        lp_line.leftMargin = resolution.px2dp2px(36, true);
        lp_line.rightMargin = resolution.px2dp2px(36, true);
        lp_line.height = resolution.px2dp2px(2, false);
    }

    /**
     * 设置监听
     */
    private void setListener() {
    }

    /**
     * 填充数据
     */
    public void setInfo(CommentFriendEntity commentFriendEntity) {
        // This may be called again on a reused item. Text is overwritten each time, and the
        // previous photo is cleared, so a null head_pic or a failed load shows none.
        String message = commentFriendEntity.getComment_message();
        String time = commentFriendEntity.getCreate_time();
        String username = commentFriendEntity.getUsername();
        String head_pic = commentFriendEntity.getHead_pic();
        tv_comment.setText(message);
        // create_time is shown only after LongDateFormateStr formats it; the raw string is never
        // displayed.
        tv_time.setText(StringUtils.LongDateFormateStr(time));
        tv_username.setText(username);
        iv_photo.setImageDrawable(null);
        if (head_pic != null) {
            // The load is bound to the rl_photo container, but the callback puts the bitmap into
            // the circular iv_photo rather than into the container.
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

    /**
     * 设置下划线是否显示
     */
    public void setLineVisible(boolean show) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space and its 20-pixel top
        // margin goes with it.
        if (show) {
            line.setVisibility(VISIBLE);
        } else {
            line.setVisibility(GONE);
        }
    }
}
