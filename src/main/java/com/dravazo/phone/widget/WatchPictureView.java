/*
 * Shows a full-screen picture gallery: a pager of zoomable images with a 1-based index, a total
 * count, a title, an HTML description and a back button. Callers set the tapped image URL with
 * setClickImageUrl and then pass the entries to setPicData. processData drops entries without an
 * image URL, builds a URL list aligned with the remaining entries, installs a pager adapter and
 * page listener, and opens the page whose URL matches. The adapter and listener read the outer
 * dataLists by position, so it must stay aligned with urlList.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.WatchPictureEntity;
import com.dravazo.phone.ui.EasyreadActivity;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.widget.customviewpager.HackyViewPager;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class WatchPictureView extends RelativeLayout implements View.OnClickListener{
    private HackyViewPager mviewPager;
    private TextView tv_index;
    private TextView tv_size;
    private TextView tv_title;
    private TextView tv_desc;
    private ImageView back;
    /**
     * Holds the PhotoView of the page instantiated most recently; each new page overwrites it, so
     * it is not necessarily the visible page.
     */
    private PhotoView imageLoadView;//图片展示View
    /**
     * Entries behind the pages; processData replaces this with its filtered copy so that page
     * positions index it directly.
     */
    private List<WatchPictureEntity> dataLists;
    private List<String> urlList; //图集列表
    private ResolutionUtil resolution;
    private BitmapUtils bitmapUtils;
    /**
     * Matched against each entry's image URL in processData to choose the starting page, so it
     * must be set before setPicData to take effect.
     */
    private String clickImageUrl; //点击的图片的地址
    public WatchPictureView(Context context) {
        super(context);
        init();

    }
    public WatchPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        init();
    }

    /*
    *布局文件加载到view中。
    */
    public WatchPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        /*
        * 加载watch picture view布局文件
        */
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.watchpicture_view, null);
        // The layout is inflated without a parent, so its root gets explicit match-parent params
        // here to fill this view.
        LayoutParams viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, viewParams);
        /*
        * 初始化View组件
        * */
        initView(view);
        /*
        *初始化数据
        * */
        initData();
    }

    /**
     * Creates the image loader and the scaling helper first, because every margin, height and text
     * size below is computed through ResolutionUtil from fixed values.
     */
    private void initView(View view) {
        bitmapUtils = new BitmapUtils(getContext());
        resolution = new ResolutionUtil(getContext());
        back = (ImageView) view.findViewById(R.id.watch_back);
        // These casts assume the views sit directly in a RelativeLayout in watchpicture_view.
        RelativeLayout.LayoutParams backParams = (LayoutParams) back.getLayoutParams();
        backParams.leftMargin = resolution.px2dp2px(5, true);
        backParams.topMargin = resolution.px2dp2px(30, false);
        mviewPager = (HackyViewPager) view.findViewById(R.id.watch_viewpager);
        LayoutParams mviewPagerParams = (LayoutParams) mviewPager.getLayoutParams();
        mviewPagerParams.topMargin = resolution.px2dp2px(200, false);
        // The pager gets a fixed scaled height, replacing whatever the layout file gives it.
        mviewPagerParams.height = resolution.px2dp2px(720, false);
        tv_index = (TextView) view.findViewById(R.id.watch_index);
        tv_index.setText("1");
        tv_index.setTextSize(resolution.px2sp2px(40));
        LayoutParams indexParams = (LayoutParams) tv_index.getLayoutParams();
        indexParams.topMargin = resolution.px2dp2px(21,false);
        tv_size = (TextView) view.findViewById(R.id.watch_totalsize);
        // Initial counter text; onPageSelected replaces both labels with the real position and
        // total once data is set.
        tv_size.setText("/19");
        tv_size.setTextSize(resolution.px2sp2px(30));
        LayoutParams sizeParams = (LayoutParams) tv_size.getLayoutParams();
        sizeParams.rightMargin = resolution.px2dp2px(51, true);
        sizeParams.topMargin = resolution.px2dp2px(23, false);
        tv_title = (TextView) view.findViewById(R.id.watch_title);
        tv_title.setTextSize(resolution.px2sp2px(32));
        LayoutParams titleParams = (LayoutParams) tv_title.getLayoutParams();
        titleParams.leftMargin = resolution.px2dp2px(40, true);
        titleParams.rightMargin = resolution.px2dp2px(40, true);
        titleParams.topMargin = resolution.px2dp2px(89, false);
        tv_desc = (TextView) view.findViewById(R.id.watch_desc);
        tv_desc.setTextSize(resolution.px2sp2px(28));
        // Unlike the other labels, the description's params are cast to FrameLayout params, so its
        // parent in the layout must be a FrameLayout or this cast throws.
        FrameLayout.LayoutParams descParams = (FrameLayout.LayoutParams)tv_desc.getLayoutParams();
        descParams.leftMargin = resolution.px2dp2px(40, true);
        descParams.rightMargin = resolution.px2dp2px(40,true);
        descParams.topMargin = resolution.px2dp2px(23,false);
    }

    private void initData() {
        urlList = new ArrayList<String>();
        // urlList is created once here and is cleared and refilled on each processData call.
        back.setOnClickListener(this);
    }

    /**
     * Replaces the entries and rebuilds the pager at once; the list must not be null, and each
     * entry's image URL must be non-null because it is trimmed.
     */
    public void setPicData(List<WatchPictureEntity> data){
        this.dataLists = data;
        processData();
    }

    private void processData() {
        urlList.clear();
        int currentPosition=0; //记录视图中应该显示的图集位置
        List<WatchPictureEntity> data = new ArrayList<WatchPictureEntity>();
        List<String> inuse = new ArrayList<String>();
        // Keeps only entries whose trimmed image URL is non-empty; for example URLs [a, "  ", b]
        // leave [a, b].
        for (int i=0;i<dataLists.size();i++) {
            /*********
            * 去掉URL为空的项目
            * */
            String img_url = dataLists.get(i).getImg_url().trim();
            if(TextUtils.isEmpty(img_url) || img_url.isEmpty()){
                continue;
            }
            data.add(dataLists.get(i));
        }
        // From here on dataLists is the filtered copy, so page positions line up with urlList.
        dataLists = data;
        for(int i=0;i<dataLists.size();i++){
            //根据传递过来的URL找到在图集列表中的位置
            if (clickImageUrl != null && clickImageUrl.equals(dataLists.get(i).getImg_url()))
                currentPosition = i;
            urlList.add(dataLists.get(i).getImg_url());
        }

        // A new adapter and listener are created on each call, replacing any previous ones.
        SamplePagerAdapter adapter = new SamplePagerAdapter(getContext(),urlList);
        mviewPager.setAdapter(adapter);
        mOnPageChangeListener mOnPageChangeListener = new mOnPageChangeListener();
        mviewPager.setOnPageChangeListener(mOnPageChangeListener);
        mviewPager.setCurrentItem(currentPosition); //设置ViewPager显示图集的位置
        // Called directly so the index, total and description reflect the starting page whether or
        // not setCurrentItem dispatches a selection, for example when it stays at 0.
        mOnPageChangeListener.onPageSelected(currentPosition);

    }

    @Override
    public void onClick(View v) {
        // The cast requires the hosting context to be an EasyreadActivity; any other context
        // throws ClassCastException on a back tap.
        if(v.equals(back)){ //图集返回按钮
            //通过context删除活动中的图集视图
            ((EasyreadActivity)getContext()).removeWathcPicView();
        }
    }

    public void setClickImageUrl(String url){
        this.clickImageUrl = url;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch that reaches this view itself, so taps on its empty
        // areas do not pass to views behind the overlay.
        return true;
    }

    /**
     * Builds one page per URL; positions also index the outer dataLists for the news source, which
     * processData keeps aligned with urlList.
     */
    class SamplePagerAdapter extends PagerAdapter{
        private Context ct;
        private List<String> urlList;
        public SamplePagerAdapter() {
            super();
        }

        public SamplePagerAdapter(Context context,List<String> urlList){
            this.ct = context;
            this.urlList = urlList;
        }

        @Override
        public int getCount() {
            // Yields 0 when no list was supplied, as with the no-argument constructor.
            return urlList != null && urlList.size() >= 0 ? urlList.size():0;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Each page is a fresh RelativeLayout holding a fit-centered PhotoView. BitmapUtils
            // loads the image with a loading placeholder, and a source badge is added when one is
            // given.
            final RelativeLayout rl_root = new RelativeLayout(ct);
            /**
             * 加载图片展示View到主视图
             * **/
            imageLoadView = new PhotoView(ct);
            bitmapUtils.configDefaultLoadingImage(R.drawable.loading_top);
            bitmapUtils.display(imageLoadView, urlList.get(position));
            imageLoadView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageLoadView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            rl_root.addView(imageLoadView);
            /**
             * 增加新闻来源
             * **/
            if(!TextUtils.isEmpty(dataLists.get(position).getNews_source()) && !dataLists.get(position).getNews_source().isEmpty()){
                RelativeLayout rl_news_source = new RelativeLayout(getContext());
                rl_news_source.setBackgroundResource(R.drawable.news_source);
                rl_news_source.setPadding(resolution.px2dp2px(18,true),
                        resolution.px2dp2px(9, false),
                        resolution.px2dp2px(18, true),
                        resolution.px2dp2px(9,false));
                LayoutParams rl_sourceParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                rl_sourceParams.addRule(ALIGN_PARENT_TOP);
                rl_sourceParams.addRule(ALIGN_PARENT_LEFT);
                rl_root.addView(rl_news_source, rl_sourceParams);
                TextView tv_news_source = new TextView(getContext());
                tv_news_source.setText(getContext().getResources().getString(R.string.news_pic_source)+dataLists.get(position).getNews_source());
                tv_news_source.setTextSize(resolution.px2sp2px(24));
                tv_news_source.setTextColor(Color.WHITE);
                rl_news_source.addView(tv_news_source);
            }
            container.addView(rl_root, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // The root view itself is the page key, which is why isViewFromObject compares by
            // identity and destroyItem can remove it directly.
            return rl_root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private class mOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) { //根据Viewpager位置设置描述和索引位置
            // Guards against an empty gallery, where processData still calls this with position 0.
            if (dataLists.size() > 0) {
                String img_desc = dataLists.get(position).getDescription();
                // The description is parsed as HTML, and its text size is reapplied on every page
                // change.
                tv_desc.setText(Html.fromHtml(img_desc));
                tv_desc.setTextSize(resolution.px2sp2px(30));
                // The index is 1-based: position 2 of five entries shows 3 and /5.
                tv_index.setText(String.valueOf(position+1));
                tv_size.setText("/"+String.valueOf(dataLists.size()));
            }
        }

    };
}
