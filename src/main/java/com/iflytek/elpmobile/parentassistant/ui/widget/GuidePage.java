/*
 * Full-screen welcome pager: three drawable images become pages in a ViewPager, with a row of dots
 * over them marking the current page. The constructor builds the pages and dots, but the pager has
 * no adapter until initialize(entryType) is called. Earlier pages show a top button and the last
 * page shows a bottom button. Either button stores the app version name, opens the next screen
 * chosen by the entry type and finishes the host, so the context must be an Activity. clear()
 * recycles bitmaps held in page drawing caches and empties the page list.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.mine.BindChildActivity;
import com.iflytek.elpmobile.parentassistant.utils.BitmapUtils;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */

public class GuidePage extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private Context mContext;
    /**
     * One page is built per entry, and the length also sets the number of dots.
     */
    private int[] mImages = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};

    /**
     * Index 0 is the selected dot drawable and index 1 the normal one.
     */
    private int[] mTipsId = new int[]{R.drawable.indicator_sel, R.drawable.indicator_nor};

    private ImageView[] mTipsView;

    private ViewPager mViewPager;

    private LinearLayout mTipsRoot;

    private GuideAdapter mGuideAdapter;

    /**
     * Parallel lists: the page view and its button settings share the same index.
     */
    private List<View> mGuideViews;

    private List<GuideInfo> mGuideInfos;

    public GuidePage(Context context) {
        this(context, null);
    }

    public GuidePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mGuideViews = new ArrayList<View>();
        mGuideInfos = new ArrayList<GuideInfo>();
        init();
    }

    /**
     * 页面初始化
     */
    private void init() {
        // The pager is added first, so the dot row added afterwards draws on top of it.
        mViewPager = new ViewPager(mContext);
        android.widget.RelativeLayout.LayoutParams fillParent = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        mViewPager.setBackgroundColor(Color.parseColor("#ffffff"));    // 设置背景颜色为白色
        this.addView(mViewPager, fillParent);
        initGiodePage();
        addTips();
        // Marks the first dot before any page change has been reported.
        setCurrentTip(0);
    }

    /**
     * 设置tips
     */
    private void addTips() {
        final int tipsCount = mImages.length;
        // With a single image no dot row is created and mTipsView stays null, which setCurrentTip
        // checks for.
        if (tipsCount > 1) {
            mTipsRoot = new LinearLayout(mContext);
            mTipsView = new ImageView[tipsCount];
            for (int i = 0; i < tipsCount; i++) {
                ImageView imageView = new ImageView(mContext);   // 创建小点视图
                // Each dot is 18 dp square, and dots after the first are spaced 28 dp apart; the
                // row is centred 126 dp above the bottom edge.
                android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(OSUtils.dpToPx(18), OSUtils.dpToPx(18)));    // 创建一个布局参数，更改块大小
                if (i != 0) {
                    layoutParams.leftMargin = OSUtils.dpToPx(28);   // 左边距为28
                }
                imageView.setBackgroundResource(mTipsId[1]);
                mTipsRoot.addView(imageView, layoutParams);    // 添加小点
                mTipsView[i] = imageView;
            }
            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.bottomMargin = OSUtils.dpToPx(126);   // 底边距为126
            this.addView(mTipsRoot, layoutParams);
        }
    }

    /**
     * 设置小点
     *
     * @param position
     */
    private void setCurrentTip(int position) {
        // Exactly one dot gets the selected drawable; a position outside the range leaves every
        // dot normal.
        if (mTipsView != null && mTipsView.length != 0) {
            final int tipsCount = mTipsView.length;
            for (int i = 0; i < tipsCount; i++) {
                if (i == position) {
                    mTipsView[i].setBackgroundResource(mTipsId[0]);
                } else {
                    mTipsView[i].setBackgroundResource(mTipsId[1]);
                }
            }
        }
    }

    /**
     * 界面初始化
     *
     * @param entryType 入口类型
     */
    public void initialize(int entryType) {
        // The adapter reads pages from the outer lists mGuideViews and mGuideInfos; entryType
        // decides where the buttons lead.
        mGuideAdapter = new GuideAdapter(mContext, mGuideViews, entryType);
        mViewPager.setAdapter(mGuideAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * 清除页面资源
     */
    public void clear() {
        // 清除图片资源
        for (View view : mGuideViews) {
            // Only caches that exist and are not yet recycled are recycled. Emptying the list
            // afterwards makes the adapter report zero pages.
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mGuideViews.clear();
    }

    /**
     * View数据初始化
     */
    private void initGiodePage() {
        mGuideViews.clear();
        // Every page but the last keeps the default settings, with the top button shown; the last
        // hides the top button and shows the bottom one.
        for (int i = 0; i < mImages.length; i++) {
            GuideInfo info = new GuideInfo();
            if (i + 1 == mImages.length) {   // 如果是该页面的最后一张图片，那么显示底部进入页面
                info.setShowTopButton(false);
                info.setShowBottomButton(true);
            }
            View view = View.inflate(mContext, R.layout.guide_page, null);
            // 设置背景图片
            view.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeResource(mContext, mImages[i])));
            mGuideViews.add(view);
            mGuideInfos.add(info);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg0 is the leftmost visible page, so while swiping forward the dot stays on the current
        // page until the next page is selected.
        setCurrentTip(arg0);   // 设置现在图片之下的小点
    }

    @Override
    public void onPageSelected(int arg0) {
        setCurrentTip(arg0);
    }

    /**
     * 设置GuidePage信息
     */
    private class GuideInfo {
        private boolean showTopButton = true;
        private boolean showBottomButton = false;

        public boolean getShowTopButton() {
            return showTopButton;
        }

        public void setShowTopButton(boolean showTopButton) {
            this.showTopButton = showTopButton;
        }

        public boolean getShowBottomButton() {
            return showBottomButton;
        }

        public void setShowBottomButton(boolean showBottomButton) {
            this.showBottomButton = showBottomButton;
        }
    }

    /**
     * Pages are kept in mGuideViews and re-added when the pager asks for them, rather than being
     * recreated.
     */
    private class GuideAdapter extends PagerAdapter implements OnClickListener {
        /**
         * Entry type 0 leads to the main screen or to child binding, and 1 leads to login.
         */
        private static final int TARGET_MAIN = 0;     // 跳转到主页面
        private static final int TARGET_LOGIN = 1;     // 跳转到登录页面
        private Context mContext = null;
        private int mEntryType = 0;    // 入口类型

        public GuideAdapter(Context context, List<View> guideViews, int entryType) {
            this.mContext = context;
            this.mEntryType = entryType;
        }

        /**
         * Removes the view from the pager only; it stays in mGuideViews for reuse.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mGuideViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return mGuideViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // 将视图添加到container的首位
            ((ViewPager) container).addView(mGuideViews.get(position), 0);
            // Buttons are only made visible and wired here, and both report to this adapter's
            // onClick, which does not tell them apart.
            GuideInfo guideInfo = mGuideInfos.get(position);
            if (guideInfo.showTopButton) {
                TextView button = ((TextView) mGuideViews.get(position).findViewById(R.id.btn_top));
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
            }
            if (guideInfo.showBottomButton) {
                TextView button = ((TextView) mGuideViews.get(position).findViewById(R.id.btn_buttom));
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
            }

            return mGuideViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            // Stores the current version name under key_Version before leaving, whichever button
            // was pressed.
            PreferenceStore.putString("key_Version", AppConfig.getVersionName(mContext));
            switch (mEntryType) {
                case TARGET_MAIN:
                    // A user with no children in the global user info is sent to child binding.
                    // The saved password is read first, the stored login is then cleared with
                    // saveLoginInfo(false, null, "", ""), and a non-empty password is passed on.
                    if ((GlobalVariables.getUserInfo().getChildrens() == null) ||
                            (GlobalVariables.getUserInfo().getChildrens().size() == 0)) {
                        String passwd = PreferenceStore.getString("key_password", "");
                        GlobalVariables.saveLoginInfo(false, null, "", "");
                        intent = new Intent(mContext, BindChildActivity.class);
                        intent.putExtra("origin", "other");
                        if (!TextUtils.isEmpty(passwd)) {
                            intent.putExtra("password", passwd);
                        }
                    } else {
                        intent = new Intent(mContext, MainActivity.class);
                        // Forwards the host intent's key extra to the main screen when it is
                        // present.
                        if (((Activity) mContext).getIntent().hasExtra("key")) {
                            intent.putExtra("key", ((Activity) mContext).getIntent().getStringExtra("key"));
                        }
                    }
                    break;

                case TARGET_LOGIN:
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("showType", 0);
                    break;
            }
            // The host Activity is finished right after the next screen starts, so the guide does
            // not stay behind it.
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        }
    }

}
