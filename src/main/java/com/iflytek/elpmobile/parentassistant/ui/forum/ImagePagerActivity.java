/*
 * Shows a swipeable, full-screen gallery of zoomable images, built in code rather than from a
 * layout. onCreateActivity reads the intent. If a URL list is present, each URL becomes a page;
 * otherwise each bitmap in a parcelable bitmap list does, and the matching adapter is chosen.
 * Every page is a FrameLayout created up front and held in pageViews, and the adapters add a page
 * to the pager when it is instantiated and rebuild its PhotoView at that moment. A page-change
 * listener keeps the indicator dots in step, a double tap toggles zoom, and a confirmed single tap
 * finishes the activity.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.project.http.HttpClient2;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.PagerIndicatorDots;
import com.iflytek.elpmobile.parentassistant.ui.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_URLS = "intentKeyImageUrlList";

    /**
     * Read only when EXTRA_IMAGE_URLS is absent; onCreateActivity then calls size() on the list,
     * so the extra must be present in that case.
     */
    public static final String EXTRA_BITMAPS = "intentKeyBitmapList";

    /**
     * Zero-based position of the page shown first; defaults to 0 when the extra is missing.
     */
    public static final String EXTRA_SELECTED_INDEX = "intentKeySelectedImageIndex";

    public static final String TAG = "ImagePagerActivity";

    private ZoomViewPager viewPager;

    private PhotoViewPagerAdapter adapter;

    private ArrayList<String> imageUrls;

    private ArrayList<Bitmap> bitmaps;

    private PagerIndicatorDots indicatorDots;

    private int selectedIndex;

    /**
     * One FrameLayout per image, in intent order. Both adapters index this list and imageUrls or
     * bitmaps by the same position, so the lists must stay the same length.
     */
    private List<View> pageViews = new ArrayList<>();

    /**
     * Shared by all pages and centred over the pager; loadImage makes it visible only when it
     * starts a .gif download.
     */
    ProgressBar progressBar;

    /**
     * Replaced on every .gif load, so it refers only to the most recent download.
     */
    private HttpClient2 gifDownloader;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;

        // getDimension yields a float in pixels; the cast drops any fraction.
        int bottomMargin = (int) (getResources().getDimension(R.dimen.px50));
        FrameLayout.LayoutParams indicatorParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorParam.setMargins(0, 0, 0, bottomMargin);

        indicatorDots = new PagerIndicatorDots(this);
        selectedIndex = getIntent().getIntExtra(EXTRA_SELECTED_INDEX, 0);
        // A URL list takes precedence, so bitmaps are read only when no URL list was passed.
        if (getIntent().hasExtra(EXTRA_IMAGE_URLS)) {
            imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
            addUrlPages(imageUrls);
            indicatorDots.setCount(imageUrls.size());
            adapter = new PhotoViewPagerAdapter(this, pageViews);
        }else {
            bitmaps = getIntent().getParcelableArrayListExtra(EXTRA_BITMAPS);
            addBitmapPages(bitmaps);
            indicatorDots.setCount(bitmaps.size());
            adapter = new BitmapPagerAdapter(this, pageViews);
        }
        // Must come after the adapter is chosen, because setCurrentPage creates the pager and
        // attaches the adapter to it; the pager is added to the frame just below.
        setCurrentPage(selectedIndex);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(progressBar, layoutParam);
        frameLayout.addView(indicatorDots, indicatorParam);
        frameLayout.setOnClickListener(new ImagePagerCloseListener(this));
        setContentView(frameLayout);
    }

    /**
     * Builds every bitmap page before the pager exists; the adapter binds each page again when it
     * is instantiated.
     */
    private void addBitmapPages(List<Bitmap> bitmaps) {
        for (Bitmap image : bitmaps) {
            FrameLayout layout = new FrameLayout(this);
            bindBitmapPage(layout, image);
            pageViews.add(layout);
        }
    }

    private void addUrlPages(List<String> imageUrls) {
        for (String imgUrl : imageUrls) {
            FrameLayout layout = new FrameLayout(this);
            bindUrlPage(layout, imgUrl);
            pageViews.add(layout);
        }
    }

    private void bindBitmapPage(FrameLayout layout, Bitmap bitmap) {
        layout.removeAllViews();
        PhotoView photoView = new PhotoView(this);
        photoView.setOnDoubleTapListener(new PhotoDoubleTapListener(photoView));
        photoView.setImageBitmap(bitmap);
        layout.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Clears the page and gives it a fresh PhotoView. The load is posted to the view's queue
     * instead of running inline, so it runs later on the UI thread, after the view is added below.
     */
    private void bindUrlPage(FrameLayout viewGroup, String imgUrl) {
        viewGroup.removeAllViews();
        PhotoView photoView = new PhotoView(this);
        photoView.setOnDoubleTapListener(new PhotoDoubleTapListener(photoView));
        if (!imgUrl.startsWith("http")) {
            // not an http URL: loaded as a local image
            photoView.post(new LoadBitmapTask(this, imgUrl, photoView));
        } else {
            // Anything starting with "http" takes this path, including "https" URLs.
            photoView.post(new ImageDisplayTask(this, imgUrl, photoView));
        }
        viewGroup.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Creates the pager as well as selecting the page, so it runs once and only after adapter is
     * set. The dots are set here directly, not left to the listener.
     */
    private void setCurrentPage(int selectedIndex) {
        viewPager = new ZoomViewPager(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(selectedIndex);
        indicatorDots.setCurrentIndex(selectedIndex);
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public String getPageTag() {
        return "ui.forum.ImagePagerActivity";
    }

    /**
     * A pager that treats an IllegalArgumentException or ArrayIndexOutOfBoundsException thrown by
     * the base interception as "not intercepted". It returns false so the touch stays with the
     * child PhotoView.
     */
    private class ZoomViewPager extends ViewPager {
        private ZoomViewPager(Context context) {
            super(context);
        }

        public ZoomViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            boolean handled = false;
            try {
                handled = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException iae) {
            } catch (ArrayIndexOutOfBoundsException aioobe) {
            }

            return handled;
        }
    }

    /**
     * Only onPageSelected acts; it moves the indicator dot to the newly selected position.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            indicatorDots.setCurrentIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * A path ending in ".gif" is downloaded through HttpClient2 with the spinner shown, and the
     * response handler receives the image view. Any other URL goes to the shared ImageLoader
     * instance. The test is case-sensitive, so "a.GIF" takes the ImageLoader path.
     */
    void loadImage(String imageUrl, final ImageView imgView) {
        if (imageUrl.endsWith(".gif")) {
            gifDownloader = new HttpClient2();
            progressBar.setVisibility(View.VISIBLE);
            gifDownloader.download(imageUrl, new GifResponseHandler(this, imgView));
        } else {
            ImageLoader.getInstance().displayImage(imageUrl, imgView, new ImageLoadListener(this, imgView));
        }
    }

    /**
     * Serves the prebuilt page views. This base version reads imageUrls in instantiateItem, so it
     * is used only for URL galleries. The context argument is not stored.
     */
    public class PhotoViewPagerAdapter extends PagerAdapter {

        protected List<View> views;

        public PhotoViewPagerAdapter(Context context, List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            View view = views.get(arg1);
            ((ViewPager) arg0).addView(view);
            // Rebinds on every instantiation. The previous PhotoView is discarded and the image
            // load is posted again, so returning to a destroyed page reloads it.
            bindUrlPage((FrameLayout) pageViews.get(arg1), imageUrls.get(arg1));
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Works because instantiateItem returns the page view itself as the key object.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Same paging as the base adapter, but each page is rebuilt from bitmaps at the same index.
     */
    private class BitmapPagerAdapter extends PhotoViewPagerAdapter {
        public BitmapPagerAdapter(Context context, List<View> views) {
            super(context, views);
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            View view = views.get(arg1);
            ((ViewPager) arg0).addView(view);
            bindBitmapPage((FrameLayout) pageViews.get(arg1), bitmaps.get(arg1));
            return view;
        }
    }

    public class PhotoDoubleTapListener implements GestureDetector.OnDoubleTapListener {

        private PhotoView photoView;

        public PhotoDoubleTapListener(PhotoView photoView) {
            this.photoView = photoView;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // A scale more than 0.1 above 1.0 counts as zoomed in. For example, 1.2 resets to 1.0,
            // while 1.05 is treated as unzoomed and goes to 1.5.
            if (photoView.getScale() - 1.0f > 0.1f) {
                photoView.setScale(1.0f);
            } else {
                photoView.setScale(1.5f);
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Returning true marks the confirmed single tap as consumed after the gallery is
            // closed.
            finish();
            return true;
        }

    }
}
