/*
 * Compound view that shows a two-page swipe gallery with indicator dots. The constructors inflate
 * the gallery layout and both page layouts, but the pager has no adapter until setGalleryType
 * runs. That method styles the second page's export and storage labels and icons by type, then
 * calls initData, which fills the page list, sets the adapter and page listener, and resets the
 * dots. Selecting a page moves the highlighted dot by swapping backgrounds. Clicking a page opens
 * the VIP introduction only when the type is VIP or PAYHISTORY.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

import java.util.ArrayList;

public class GalleryViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * Empty until setGalleryType runs; the page click listener reads it at click time, not when
     * the page is created.
     */
    String mType = "";
    Context mContext;

    private ArrayList<View> views;
    /**
     * Inflated without a parent so the pager can add them itself; view2 holds the labels and icons
     * that setGalleryType styles.
     */
    private View view1, view2;

    /**
     * Indicator dots taken from the children of the point layout, one per page.
     */
    private ImageView[] points;

    public GalleryViewPager(Context context) {
        super(context);
        mContext = context;
        // Passing this as root attaches the gallery layout first, so findViewById in initView can
        // find the pager.
        inflate(mContext, R.layout.gallery_layout, this);
        initView();
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(mContext, R.layout.gallery_layout, this);
        initView();
    }

    private TextView mTv_export, mTv_export_sub, mTv_storage, mTv_storage_sub;
    private ImageView mIv_export, mIv_storage;

    /**
     * Must run after construction, because the pager gets its pages, adapter and dots only here;
     * each call appends both pages to views again.
     */
    public void setGalleryType(String type) {
        mTv_export = (TextView) view2.findViewById(R.id.tv_export_1);
        mTv_export_sub = (TextView) view2.findViewById(R.id.tv_export_2);
        mTv_storage = (TextView) view2.findViewById(R.id.tv_storage_1);
        mTv_storage_sub = (TextView) view2.findViewById(R.id.tv_storage_2);
        mIv_export = (ImageView) view2.findViewById(R.id.iv_gallery_export);
        mIv_storage = (ImageView) view2.findViewById(R.id.iv_gallery_storage);

        mType = type;
        // VIP and PAYHISTORY use dark text and color icons, and TRIAL uses light grey text and
        // grey icons. Any other type keeps the layout defaults but still builds the pager.
        if (type.equals("VIP") || type.equals("PAYHISTORY")) {
            mTv_export.setTextColor(0xff666666);
            mTv_export_sub.setTextColor(0xffa5a5a5);
            mTv_storage.setTextColor(0xff666666);
            mTv_storage_sub.setTextColor(0xffa5a5a5);
            mIv_export.setBackgroundResource(R.drawable.ic_pay_export);
            mIv_storage.setBackgroundResource(R.drawable.ic_pay_storage);
        }
        if (type.equals("TRIAL")) {
            mTv_export.setTextColor(0xffbfbfbf);
            mTv_export_sub.setTextColor(0xffdfdfdf);
            mTv_storage.setTextColor(0xffbfbfbf);
            mTv_storage_sub.setTextColor(0xffdfdfdf);
            mIv_export.setBackgroundResource(R.drawable.ic_pay_export_gray);
            mIv_storage.setBackgroundResource(R.drawable.ic_pay_storage_gray);
        }
        initData();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view1 = inflater.inflate(R.layout.gallery_guide_1, null);
        view2 = inflater.inflate(R.layout.gallery_guide_2, null);
        // The pager comes from the gallery layout, while both pages come from their own layout
        // files.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        views = new ArrayList<View>();
    }

    private void initData() {
        viewPager.setOnPageChangeListener(this);
        views.add(view1);
        views.add(view2);
        vpAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);

        initPoint(views.size());
    }

    /**
     * Takes the first size children of the point layout as dots, so that layout needs at least
     * that many ImageView children. All are enabled and then dot 0 is disabled to mark the first
     * page.
     */
    private void initPoint(int size) {
        LinearLayout pointLayout = (LinearLayout) findViewById(R.id.point);
        points = new ImageView[size];
        for (int i = 0; i < size; i++) {
            points[i] = (ImageView) pointLayout.getChildAt(i);
            points[i].setEnabled(true);
            points[i].setTag(i);
        }
        currentIndex = 0;
        points[currentIndex].setEnabled(false);
    }

    private void setCurDot(int positon) {
        // Ignores out-of-range positions and the page already marked. Later moves swap backgrounds
        // and leave the enabled flag set by initPoint unchanged.
        if (positon < 0 || positon > 3 || currentIndex == positon) {
            return;
        }
        points[positon].setBackgroundResource(R.drawable.icon_guidepoint_2);
        points[currentIndex].setBackgroundResource(R.drawable.icon_guidepoint_1);
        currentIndex = positon;
    }

    /**
     * Index of the highlighted dot; initPoint resets it to 0.
     */
    private int currentIndex;
    private ViewPagerAdapter vpAdapter;

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        setCurDot(arg0);
    }

    /**
     * Pages are the fixed views list, so the adapter creates nothing and only attaches and
     * detaches the stored views.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            if (views != null) {
                return views.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1), 0);
            views.get(arg1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mType.equals("VIP") || mType.equals("PAYHISTORY")) {
                        EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/VipIntroduceActivity/to_vip_introduce");
                        VipIntroduceActivity.launch(mContext);
                    }
                }
            });
            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the view itself, so an identity check matches them.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }
    }
}
