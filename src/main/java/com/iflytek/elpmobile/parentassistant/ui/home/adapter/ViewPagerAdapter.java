/*
 * Pages through a list of image URLs, one zoomable PhotoView per page. instantiateItem creates the
 * view, then loads the image with Universal Image Loader, using this adapter as the loading
 * listener. It loads from a local cache file named after the URL's last segment when that file
 * exists, and from the URL itself otherwise. The listener callbacks show a shared loading bitmap,
 * switch to a failure bitmap on error, and pass failures and photo taps on to the host's
 * OnPhotoActionListener. Both bitmaps are decoded in the constructor and released by destroy.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.photoview.PhotoView;
import com.iflytek.elpmobile.parentassistant.ui.widget.photoview.PhotoViewListeners;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;
import com.iflytek.elpmobile.parentassistant.utils.CacheDirHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.InputStream;
import java.util.List;

@SuppressLint("NewApi")
public class ViewPagerAdapter extends PagerAdapter implements PhotoViewListeners.OnPhotoTapListener, ImageLoadingListener {

    private Context mContext = null;
    private OnPhotoActionListener mListener = null;
    private List<String> mUrlList = null;
    /**
     * Taken from the list size once in the constructor. A null list gives 0 pages, and later
     * changes to the list do not change the count.
     */
    private int mCount = 0;
    private DisplayImageOptions mDisplayImageOptions = null;
    private Bitmap mLaodingBitmap = null, mFailureBitmap = null;
    public ViewPagerAdapter(Context c, OnPhotoActionListener listener, List<String> list) {
        mContext = c;
        mListener = listener;
        mUrlList = list;
        if (mUrlList != null) {
            mCount = mUrlList.size();
        }
        mDisplayImageOptions = getOptions();
        if (mLaodingBitmap == null) {
            mLaodingBitmap = getBitmap(R.drawable.img_loading_2);
        }
        if (mFailureBitmap == null) {
            mFailureBitmap = getBitmap(R.drawable.img_failure_2);
        }
    }
    
    /**
     * Recycles both shared bitmaps and clears the fields. Pages still showing either bitmap must
     * be gone first, because drawing a recycled bitmap fails, and any load that starts or fails
     * afterwards sets a null bitmap on its view.
     */
    public void destroy() {
        if (mLaodingBitmap != null) {
            mLaodingBitmap.recycle();
        }
        if (mFailureBitmap != null) {
            mFailureBitmap.recycle();
        }
        mLaodingBitmap = null;
        mFailureBitmap = null;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The object is the PhotoView returned by instantiateItem, so it can be removed directly.
        if (container != null) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        PhotoView pv = new PhotoView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        pv.setLayoutParams(lp);
        pv.setOnPhotoTapListener(this);
        // setLayerType exists only from API 11 on, hence the version check.
        if (OSUtils.getSdkVersion() >= 11) {
            pv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (mUrlList != null) {
  
            // For a URL ending in /scanPicture/a/123.jpg the cache name is 123.jpg, which is
            // looked up in the cache directory.
            String userSheetName = getUserSheetName(mUrlList.get(position));
            String filePath = CacheDirHelper.getCacheDirPath() + File.separator + userSheetName;
            
            if (new File(filePath).exists()){
                ImageLoader.getInstance().displayImage("file:///" + filePath, pv, mDisplayImageOptions, this);
            }else {
                ImageLoader.getInstance().displayImage(mUrlList.get(position), pv, mDisplayImageOptions, this);
            }

        }
        ((ViewPager) container).addView(pv, 0);
        // Adding the view at index 0 and returning the view itself is what lets isViewFromObject
        // match by identity.
        return pv;
    }

    private String getUserSheetName(String url)
    {
        String userShetName = null;

        try
        {
            // Takes the text from the scanPicture/ marker onwards, then the part after its last
            // slash. If the marker is missing, indexOf returns -1 and substring throws. That case
            // and a null url are both caught and return null, so the cache path then ends in the
            // text null.
            String path = url.substring(url.indexOf("scanPicture/"));
            userShetName = path.substring(path.lastIndexOf("/") + 1, path.length());
        }
        catch(Exception e){}

        return userShetName;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores what it is given.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    private DisplayImageOptions getOptions() {
        // Uses no memory cache but a disk cache, so reopened pages come from disk. RGB_565 takes
        // two bytes per pixel instead of four, and IN_SAMPLE_INT lets the decoder shrink the image
        // by an integer factor. An empty URI shows the failure drawable directly.
        return new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.img_failure_2)
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .build();
    }
    
    /**
     * Each page shows the shared loading bitmap until its image arrives. The host is not told that
     * loading started.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ((PhotoView) view).setImageBitmap(mLaodingBitmap);
    }

    /**
     * On failure the page shows the failure bitmap, and the host is told through onLoadingFailed2
     * if a listener was given.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((PhotoView) view).setImageBitmap(mFailureBitmap);
        if (mListener != null) {
            mListener.onLoadingFailed2(imageUri, view, failReason);
        }
    }

    /**
     * A finished load needs no work here because the loader sets the image on the view itself. The
     * host is not notified.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * Host callbacks. This adapter forwards photo taps and load failures to them.
     */
    public interface OnPhotoActionListener {
        void onPhotoTap2(View view, float x, float y);
        void onLoadingStarted2(String imageUri, View view);
        void onLoadingFailed2(String imageUri, View view, FailReason failReason);
        void onLoadingComplete2(String imageUri, View view, Bitmap loadedImage);
    }

    /**
     * Passes taps on the photo to the host, if a listener was given.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (mListener != null) {
            mListener.onPhotoTap2(view, x, y);
        }
    }
    
    /**
     * Decodes a drawable resource at two bytes per pixel. inPurgeable and inInputShareable are
     * decoder hints that older Android releases use to drop and redecode pixel data under memory
     * pressure.
     */
    private Bitmap getBitmap(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;  
        options.inPurgeable = true;  
        options.inInputShareable = true;
        InputStream is = mContext.getResources().openRawResource(id);
        return BitmapFactory.decodeStream(is, null, options);
    }

}
