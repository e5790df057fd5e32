/*
 * Lets the user pick images from device storage, up to a limit given by the caller, and returns
 * their file URIs. On create it starts an asynchronous MediaStore query, and handleQueryComplete
 * groups the rows into buckets with an all-photos bucket first, then shows the grid. The grid, the
 * directory popup and the full-screen pager all read mAlbumDatas, mCurDirIndex and mSelectedPics.
 * setMode switches between grid and pager and rebuilds the pager over either the current bucket or
 * the selection. Done puts the selection in the result Intent, as one data URI or as a "uriList"
 * extra depending on the limit.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.album;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AlbumActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener
{

	/**
	 * Static so the adapters and loadPhoto can compare image bounds against the screen; set in
	 * onCreateActivity before any image is loaded.
	 */
	public static int mScreenWidth;
	public static int mScreenHeight;

	/**
	 * Grid of the current bucket, pager over the current bucket, and pager over the selected
	 * photos only.
	 */
	private static final int MODE_NORMAL_PIC	= 0;
	private static final int MODE_LARGE_PIC 	= 1;
	private static final int MODE_PREVIEW 		= 2;

	private RelativeLayout mTitleLayout;
	private LinearLayout mBack;
	private TextView mTitle;
	private ImageView mChangeDir;
	private TextView mDone;
	private TextView mPreView;
	private GridView mGridView;
	private ViewPager mPreViewPager;
	private ImageView mPreViewSelected;

	private PhotoGridAdapter mPicAdapter;
	private PreviewAdapter mPreViewAdapter;
	private AlbumQueryHandler mAlbumQueryHandler;
	private LoadPhotosTask mQueryTask;
	private ChoicePopWindow mPopWindow;
	public Handler handler;

	/**
	 * Keyed by MediaStore bucket id, and the keys stay sorted. mCurDirIndex is a position for
	 * valueAt, not a key.
	 */
	private LongSparseArray<AlbumBucket> mAlbumDatas = new LongSparseArray<AlbumBucket>();
	/**
	 * Kept in the order photos were picked; membership is tested by photo id through
	 * isPicSelected.
	 */
	private ArrayList<AlbumPhoto> mSelectedPics = new ArrayList<AlbumPhoto>();
	private int mMode = MODE_NORMAL_PIC;
	private int mCurDirIndex;
	/**
	 * Read from the Intent, defaulting to 1. A value of 1 also switches the result format in
	 * handleDoneClick.
	 */
	private int mMaxSelectNum;

	@Override
	public void onCreateActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_album);
		Looper mainLooper = Looper.getMainLooper();
		handler = new Handler(mainLooper);
		// Must run before loadData, because loadPhoto compares every image against these sizes.
		mScreenWidth = ChoicePopWindow.getScreenWidth(this);
		mScreenHeight = ChoicePopWindow.getScreenHeight(this);
		initViews();
		loadData();
	}


	private void initViews()
	{
		mTitleLayout = (RelativeLayout) findViewById(R.id.album_title_layout);
		mBack = (LinearLayout) findViewById(R.id.album_back);
		mTitle = (TextView) findViewById(R.id.album_title);
		mChangeDir = (ImageView) findViewById(R.id.album_change_dir);
		mDone = (TextView) findViewById(R.id.album_done);
		mPreView = (TextView) findViewById(R.id.album_preview);
		mBack.setOnClickListener(this);
		mChangeDir.setOnClickListener(this);

		mGridView = (GridView) findViewById(R.id.photo_gridview);
		// The same AlbumGridConfig sizes are used for cell layout params and thumbnail size, so
		// cells and thumbnails match.
		mGridView.setNumColumns(AlbumGridConfig.getNumColumns());
		mGridView.setColumnWidth(AlbumGridConfig.getItemWidth());
		mGridView.setVerticalSpacing(AlbumGridConfig.getVerticalSpacing());
		mGridView.setHorizontalSpacing(AlbumGridConfig.getHorizontalSpacing());
		mGridView.setOnItemClickListener(this);

		mPreViewPager = (ViewPager) findViewById(R.id.album_preview_viewpager);
		mPreViewSelected = (ImageView) findViewById(R.id.album_preview_select);
		mPreViewPager.setOnPageChangeListener(this);
		mPreViewSelected.setOnClickListener(this);
	}


	private void loadData()
	{
		mMaxSelectNum = getIntent().getIntExtra("maxSelectNum", 1);
		mAlbumQueryHandler = new AlbumQueryHandler(getContentResolver(), this);
		// Column order matters: handleQueryComplete reads by index (0 id, 1 size, 2 path, 3 bucket
		// id, 4 bucket name, 6 orientation).
		String[] projection = new String[] {MediaStore.Images.ImageColumns._ID, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DISPLAY_NAME,
				MediaStore.Images.Media.ORIENTATION};
		// Newest modified first, with ties broken by date added and then id; the result arrives in
		// AlbumQueryHandler.onQueryComplete.
		mAlbumQueryHandler.startQuery(0, null, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.MediaColumns.DATE_MODIFIED + " DESC, " + MediaStore.MediaColumns.DATE_ADDED + " DESC, " + MediaStore.MediaColumns._ID + " DESC");
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.album_back:
				handleBackClick();
				break;
			case R.id.album_change_dir:
				// The popup is created lazily, and a second tap while it is showing only closes
				// it.
				if (mPopWindow == null)
				{
					mPopWindow = new ChoicePopWindow(this, 0);
				}
				if (mPopWindow.isShowing())
				{
					mPopWindow.dismiss();
					return;
				}
				// Labels are built in valueAt order so the popup index equals mCurDirIndex, e.g.
				// "图库(120)" at index 0.
				String[] dirs = new String[mAlbumDatas.size()];
				for (int i = 0; i < mAlbumDatas.size(); i++)
				{
					dirs[i] = mAlbumDatas.valueAt(i).getBucketName() + "(" + mAlbumDatas.valueAt(i).getPhotoCount() + ")";
				}
				mPopWindow.show(mTitleLayout, dirs, mCurDirIndex, this);
				break;
			case R.id.album_done:
				handleDoneClick();
				break;
			// Reachable only with a non-empty selection, since updatePreviewBtn removes this
			// listener otherwise; setMode needs page 0 to exist.
			case R.id.album_preview:
				setMode(MODE_PREVIEW);
				mPreViewPager.setCurrentItem(0);
				break;
			// The position tag set in getView is also the pager position, because large-pic mode
			// pages through the same bucket list.
			case R.id.photo_item_img:
				setMode(MODE_LARGE_PIC);
				mPreViewPager.setCurrentItem((Integer) v.getTag(R.id.TAG_KEY_POSITION));
				break;
			case R.id.photo_item_selected:
				handleSelectClick((ImageView) v, (Integer) v.getTag(R.id.TAG_KEY_POSITION));
				break;
			case R.id.album_preview_select:
				handleSelectClick(mPreViewSelected, mPreViewPager.getCurrentItem());
				break;
		}
	}


	/**
	 * Handles a directory choice from the popup. index is the popup row, which matches the valueAt
	 * position of mAlbumDatas.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		mPopWindow.dismiss();
		mCurDirIndex = index;
		mPicAdapter.notifyDataSetChanged();
		updateTitle();
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}


	/**
	 * Keeps the tick icon and the "n/total" title in step with the page being shown.
	 */
	@Override
	public void onPageSelected(int position)
	{
		AlbumPhoto pic = mPreViewAdapter.getPhoto(position);
		mPreViewSelected.setImageResource(isPicSelected(pic.getId()) ? R.drawable.album_selected : R.drawable.album_unselected);
		updateTitle();
	}


	@Override
	public void onPageScrollStateChanged(int pos)
	{
	}


	/**
	 * Grid mode hides the pager and refreshes the grid so ticks changed in the pager show up. Both
	 * pager modes build a fresh adapter and start the tick at page 0.
	 */
	public void setMode(int mode)
	{
		mMode = mode;

		switch (mode)
		{
			case MODE_NORMAL_PIC:
				mPreViewPager.setVisibility(View.GONE);
				mPreViewSelected.setVisibility(View.GONE);
				mGridView.setVisibility(View.VISIBLE);
				mPreView.setVisibility(View.VISIBLE);
				mChangeDir.setVisibility(View.VISIBLE);
				mPicAdapter.notifyDataSetChanged();
				break;
			case MODE_LARGE_PIC:
			case MODE_PREVIEW:
				mPreViewPager.setVisibility(View.VISIBLE);
				mPreViewSelected.setVisibility(View.VISIBLE);
				// PreviewAdapter copies the list. In preview mode, unselecting a photo does not
				// remove its page, so the user can select it again.
				mPreViewAdapter = new PreviewAdapter(mMode == MODE_LARGE_PIC ? mAlbumDatas.valueAt(mCurDirIndex).getPhotos() : mSelectedPics);
				mPreViewPager.setAdapter(mPreViewAdapter);
				// Assumes the list is non-empty. Large-pic mode is entered from a tapped photo,
				// and preview mode only with a selection.
				AlbumPhoto pic = mPreViewAdapter.getPhoto(0);
				mPreViewSelected.setImageResource(isPicSelected(pic.getId()) ? R.drawable.album_selected : R.drawable.album_unselected);
				mGridView.setVisibility(View.GONE);
				mPreView.setVisibility(View.GONE);
				mChangeDir.setVisibility(View.GONE);
				break;
		}

		updateTitle();
	}


	private void updateTitle()
	{
		if (mMode == MODE_NORMAL_PIC)
		{
			mTitle.setText(mAlbumDatas.valueAt(mCurDirIndex).getBucketName());
		}
		else
		{
			// Pages are 0-based, e.g. page index 2 of 10 photos shows "3/10".
			mTitle.setText((mPreViewPager.getCurrentItem() + 1) + "/" + mPreViewAdapter.getCount());
		}
	}


	/**
	 * With nothing selected the button is greyed and its listener removed, so handleDoneClick
	 * cannot run. The counter is shown only for limits above 1, e.g. "完成(2/9)".
	 */
	private void updateDoneBtn()
	{
		if (mSelectedPics.size() == 0)
		{
			mDone.setText("完成");
			mDone.setBackgroundColor(Color.parseColor("#dcdcdc"));
			mDone.setOnClickListener(null);
		}
		else
		{
			mDone.setOnClickListener(this);
			mDone.setBackgroundResource(R.drawable.friends_apply_add_friend_selector);
			if(mMaxSelectNum > 1)
				mDone.setText("完成(" + mSelectedPics.size() + "/" + mMaxSelectNum + ")");
		}
	}


	private void updatePreviewBtn()
	{
		// Enabled only while something is selected, which keeps preview mode from opening on an
		// empty list.
		mPreView.setOnClickListener(mSelectedPics.size() == 0 ? null : this);
		mPreView.setTextColor(mSelectedPics.size() == 0 ? Color.parseColor("#dcdcdc") : Color.parseColor("#5acab6"));
	}


	/**
	 * In either pager mode back returns to the grid; only from the grid does it close the
	 * activity.
	 */
	private void handleBackClick()
	{
		if (mMode == MODE_NORMAL_PIC)
		{
			finish();
		}
		else
		{
			setMode(MODE_NORMAL_PIC);
		}
	}


	@Override
	public void onBackPressed()
	{
		handleBackClick();
	}


	/**
	 * With limit 1 the single file URI goes in setData. Otherwise all picks go in "uriList", e.g.
	 * limit 9 with 2 picks gives a two-item list. With no picks setResult is never called.
	 */
	private void handleDoneClick()
	{
		if (mSelectedPics.size() > 0)
		{
			Intent data = new Intent();
			if(mMaxSelectNum == 1)
				data.setData(Uri.fromFile(new File(mSelectedPics.get(0).getPath())));
			else
			{
				ArrayList<Uri> list = new ArrayList<Uri>();
				for(int i=0; i<mSelectedPics.size(); i++)
				{
					list.add(Uri.fromFile(new File(mSelectedPics.get(i).getPath())));
				}
				data.putParcelableArrayListExtra("uriList", list);
			}
			setResult(RESULT_OK, data);
		}
		finish();
	}


	/**
	 * position refers to the current bucket in grid mode and to the pager's own list otherwise.
	 * The grid cover overlay is shown or hidden along with the tick. At the limit, e.g. 3 of 3
	 * selected, a toast is shown and nothing changes.
	 */
	private void handleSelectClick(ImageView selected, int position)
	{
		AlbumPhoto pic;
		if (mMode == MODE_NORMAL_PIC)
		{
			pic = mAlbumDatas.valueAt(mCurDirIndex).getPhoto(position);
		}
		else
		{
			pic = mPreViewAdapter.getPhoto(position);
		}

		ImageView cover = null;
		if (mMode == MODE_NORMAL_PIC)
		{
			// The cover is a sibling of the tick inside the same grid cell; pager pages have no
			// cover.
			cover = (ImageView) ((View) selected.getParent()).findViewById(R.id.photo_item_cover);
		}

		if (isPicSelected(pic.getId()))
		{
			mSelectedPics.remove(pic);
			selected.setImageResource(R.drawable.album_unselected);
			if (cover != null)
			{
				cover.setVisibility(View.GONE);
			}
		}
		else
		{
			if(mSelectedPics.size() >= mMaxSelectNum)
			{
				Toast.makeText(this, "您最多选择" + mMaxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
			}
			else
			{
				mSelectedPics.add(pic);
				selected.setImageResource(R.drawable.album_selected);
				if (cover != null)
				{
					cover.setVisibility(View.VISIBLE);
				}
			}
		}

		updateDoneBtn();
		updatePreviewBtn();
	}


	/**
	 * Runs the same MediaStore query on a background thread and hands the cursor to
	 * handleQueryComplete on the main thread.
	 */
	class LoadPhotosTask extends AsyncTask<Void, Void, Cursor>
	{

		@Override
		protected Cursor doInBackground(Void... params)
		{
			return queryPhotos(params);
		}


		@Override
		protected void onPostExecute(Cursor cursor)
		{
			handleResult(cursor);
		}


		protected Cursor queryPhotos(Void... params)
		{
			String[] projection = new String[] {MediaStore.Images.ImageColumns._ID, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA,
					MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DISPLAY_NAME,
					MediaStore.Images.Media.ORIENTATION};
			return getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection,
							null,
							null,
							MediaStore.MediaColumns.DATE_MODIFIED + " DESC, "
									+ MediaStore.MediaColumns.DATE_ADDED
									+ " DESC, "
									+ MediaStore.MediaColumns._ID + " DESC");
		}


		protected void handleResult(Cursor cursor)
		{
			handleQueryComplete(cursor);
		}
	}


	/**
	 * Static with a weak reference, so a pending query does not keep a finished activity
	 * reachable.
	 */
	static class AlbumQueryHandler extends AsyncQueryHandler
	{
		private WeakReference<AlbumActivity> activityRef;

		public AlbumQueryHandler(ContentResolver cr, AlbumActivity activity)
		{
			super(cr);
			activityRef = new WeakReference<AlbumActivity>(activity);
		}


		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor)
		{
			AlbumActivity activity = activityRef.get();
			// A null cursor is ignored. Clearing the reference after the first delivery makes any
			// later callback a no-op.
			if (activity != null && cursor != null)
			{
				activity.handleQueryComplete(cursor);
				activityRef.clear();
			}

		}
	}


	/**
	 * Rebuilds all buckets from the cursor. Rows are skipped when under the app temp dir, when the
	 * file is gone, or when its bounds read as non-positive. Each kept photo goes into its own
	 * bucket and into the all-photos bucket. The cursor is then closed and the view resets to
	 * index 0 in grid mode.
	 */
	private void handleQueryComplete(Cursor cursor)
	{
		mAlbumDatas.clear();
		AlbumBucket total = new AlbumBucket(Long.MAX_VALUE, "图库");
		// Long.MIN_VALUE is the smallest key, so the all-photos bucket always sits at valueAt(0).
		mAlbumDatas.put(Long.MIN_VALUE, total);
		while (cursor.moveToNext())
		{
			String filePath = cursor.getString(2);
			if (filePath.startsWith(AppConfig.getTempDir()))
			{
				continue;
			}

			File file = new File(filePath);
			if (!file.exists())
				continue;

			BitmapFactory.Options ops = BitmapUtils.readBounds(filePath);
			if (ops.outHeight <= 0 || ops.outWidth <= 0)
				continue;

			long bucketId = cursor.getLong(3);
			AlbumBucket bucket = mAlbumDatas.get(bucketId);
			if (bucket == null)
			{
				bucket = new AlbumBucket(bucketId, cursor.getString(4));
				mAlbumDatas.put(bucketId, bucket);
			}

			// Built from the id, path, size and the orientation column as text.
			AlbumPhoto pic = new AlbumPhoto(cursor.getLong(0),
					filePath,
					cursor.getLong(1),
					String.valueOf(cursor.getInt(6)));
			bucket.addPhoto(pic);
			total.addPhoto(pic);
		}

		cursor.close();

		mPicAdapter = new PhotoGridAdapter();
		mGridView.setAdapter(mPicAdapter);
		mCurDirIndex = 0;
		setMode(MODE_NORMAL_PIC);
	}


	/**
	 * Linear scan by id, run for every grid cell and every page change.
	 */
	private boolean isPicSelected(long id)
	{
		for (AlbumPhoto pic : mSelectedPics)
		{
			if (pic.getId() == id)
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * Shrinks each decoded bitmap to the grid cell size before display and caching.
	 */
	class ThumbnailProcessor implements BitmapProcessor
	{

		@Override
		public Bitmap process(Bitmap bmp)
		{
			bmp = BitmapUtils.createThumbnail(bmp,
					AlbumGridConfig.getItemWidth(),
					AlbumGridConfig.getItemHeight());
			return bmp;
		}

	}


	/**
	 * Reads the current bucket through mCurDirIndex on every call, so changing the index and
	 * calling notifyDataSetChanged switches directories.
	 */
	class PhotoGridAdapter extends BaseAdapter
	{

		@Override
		public Object getItem(int pos)
		{
			return getPhoto(pos);
		}


		@Override
		public int getCount()
		{
			return mAlbumDatas.valueAt(mCurDirIndex).getPhotoCount();
		}


		public AlbumPhoto getPhoto(int pos)
		{
			return mAlbumDatas.valueAt(mCurDirIndex).getPhoto(pos);
		}


		@Override
		public long getItemId(int pos)
		{
			return pos;
		}


		@Override
		public View getView(int pos, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				// Cells get fixed AlbumGridConfig sizes because the inflated layout has no parent
				// to size it.
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.album_item, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AlbumGridConfig.getItemWidth(),
						AlbumGridConfig.getItemHeight()));
			}

			ImageView img = (ImageView) convertView.findViewById(R.id.photo_item_img);
			ImageView select = (ImageView) convertView.findViewById(R.id.photo_item_selected);
			ImageView cover = (ImageView) convertView.findViewById(R.id.photo_item_cover);

			img.setOnClickListener(AlbumActivity.this);
			select.setOnClickListener(AlbumActivity.this);

			AlbumPhoto pic = getPhoto(pos);
			Long id = (Long) img.getTag(R.id.TAG_KEY_IMAGE_ID);
			// Only reload when the recycled view shows a different image
			if (id == null || id != pic.getId())
			{
				// Clearing first stops a recycled cell from briefly showing its previous photo
				// while the new one loads.
				img.setImageDrawable(null);
				loadPhoto(img, pic.getPath(),
						AlbumGridConfig.getItemWidth(),
						AlbumGridConfig.getItemHeight(),
						true,
						new ThumbnailProcessor());
			}

			select.setImageResource(isPicSelected(pic.getId()) ? R.drawable.album_selected : R.drawable.album_unselected);
			cover.setVisibility(isPicSelected(pic.getId()) ? View.VISIBLE : View.GONE);

			// These tags let onClick map a tapped view back to its position, and let the next
			// getView detect a reused cell.
			select.setTag(R.id.TAG_KEY_POSITION, pos);
			img.setTag(R.id.TAG_KEY_POSITION, pos);
			img.setTag(R.id.TAG_KEY_IMAGE_ID, pic.getId());

			return convertView;
		}
	}


	/**
	 * Pages over a private copy of the list given to it, so changes to the selection do not shift
	 * pages already built.
	 */
	class PreviewAdapter extends PagerAdapter
	{
		private ArrayList<AlbumPhoto> photos;

		public PreviewAdapter(ArrayList<AlbumPhoto> photos)
		{
			this.photos = new ArrayList<AlbumPhoto>(photos);
		}

		@Override
		public int getCount()
		{
			return photos.size();
		}


		public AlbumPhoto getPhoto(int pos)
		{
			return photos.get(pos);
		}


		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}


		@Override
		public void destroyItem(View container, int position, Object object)
		{
			if(photos.size() > position)
				((ViewPager) container).removeView((View) object);
		}


		@Override
		public Object instantiateItem(View container, int position)
		{
			ImageView iv = new ImageView(AlbumActivity.this);

			AlbumPhoto pic = getPhoto(position);
			// Full-size pages are not kept in the memory cache and get no thumbnail processor.
			loadPhoto(iv, pic.getPath(), mScreenHeight, mScreenWidth, false, null);

			((ViewPager) container).addView(iv, 0);
			return iv;
		}
	}


	/**
	 * Images smaller than the screen in both dimensions use CENTER_INSIDE, so they are not
	 * enlarged. For example, 800x600 on a 1080x1920 screen stays at 800x600, and anything larger
	 * is fitted with FIT_CENTER. Decoding uses RGB_565, a sample size derived from the screen
	 * size, and EXIF orientation. The path gets the file scheme that Universal Image Loader
	 * expects.
	 */
	private void loadPhoto(ImageView iv, String filePath, int forceWidth, int forceHeight, boolean cache, BitmapProcessor processor)
	{
		BitmapFactory.Options ops = BitmapUtils.readBounds(filePath);
		if (ops.outWidth < mScreenWidth && ops.outHeight < mScreenHeight)
		{
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		else
		{
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = BitmapUtils.calculateSampleSizeFromFile(filePath, mScreenWidth, mScreenHeight);

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(cache);
		builder.decodingOptions(options);
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		if (processor != null)
		{
			builder.postProcessor(processor);
		}
		filePath = ImageDownloader.Scheme.FILE.wrap(filePath);
		ImageLoader.getInstance().displayImage(filePath, new ImageViewAware(iv), builder.build());
	}


	@Override
	public void onPauseActivity()
	{
	}


	@Override
	public void onResumeActivity()
	{
	}


	@Override
	public void onDestroyActivity()
	{
		Log.i(AlbumActivity.class.getSimpleName(), "onDestroy run");
		// Drops the thumbnails the grid cached in memory once the picker closes.
		ImageLoader.getInstance().clearMemoryCache();
	}


	@Override
	public boolean onMessage(Message msg)
	{
		// No messages are handled here.
		return false;
	}


	@Override
	public String getPageTag()
	{
		return "ui.forum.toolbar.album.AlbumActivity";
	}
}
