/*
 * Lets the user attach up to nine pictures to a shared ForumPost, from the album or the camera,
 * and shows the chosen ones in a grid. A click opens the picker. The hosting activity must forward
 * its result to onActivityResult, which decodes and caches each image into the temp directory and
 * records the path on the model. setModel and setHandler must be called before any click or
 * result, because every path uses both. Each addition sends MSG_UPLOAD_START to the handler, and
 * reset sends MSG_UPLOAD_DONE and clears the paths.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumPost;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.AudioFileUtils;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.BitmapUtils;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.PhotoUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.RoundImageView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择插入图片view
 */
public class ToolAddPicture extends LinearLayout implements View.OnClickListener{

	private Context context;
	
	// 上传图片LinearLayout
	private View pictureLayout = null;
	// 显示添加之后的图片
	View showLayout = null;
	ImageView chooseButton;
	ImageView cameraButton;
	private GridView pictureGrid;
	
	private Bitmap pendingBitmap = null;
	
	ForumPost model = null;
	Handler handler = null;
	
	/**
	 * Name of the file the camera was told to write. It is kept between onClick and
	 * onActivityResult so the result step can find the file in the temp directory, and only the
	 * camera branch sets it.
	 */
	private String cameraFileName;
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void setModel(ForumPost model){
		this.model = model;
	}
	
	public ToolAddPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ToolAddPicture(Context context){
		super(context,null);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.tool_add_picture, null);
		this.addView(root,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		pictureLayout = findViewById(R.id.tool_add_picture_linear);
		showLayout = findViewById(R.id.tool_show_relative);
		pictureGrid = (GridView)findViewById(R.id.gridView);
		
		chooseButton = (ImageView)findViewById(R.id.tool_choice_picture);
		cameraButton = (ImageView)findViewById(R.id.tool_cammer_picture);
		chooseButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}
	
	/**
	 * Both buttons refuse once the model already holds nine paths (size > 8), so the limit is
	 * checked before any picker opens; with no model set, this dereference throws.
	 */
	@Override
	public void onClick(View v) {
		AppConfig.getTempDir();
		switch (v.getId()) {
		case R.id.tool_choice_picture: {
			if (model.getPicturePaths().size() > 8) {
				ToastUtils.showText(context, "只能添加九张图片！", 2000);
			} else {
				// Asks the album for at most the remaining slots, e.g. with 3 pictures already
				// held the limit passed is 6.
				PhotoUtils.openAlbum((Activity) context, 9-model.getPicturePaths().size());
				Log.i("tracelog", "choosepicture clicked");
			}
			break;
		}
		case R.id.tool_cammer_picture:
			if (model.getPicturePaths().size() > 8) {
				ToastUtils.showText(context, "只能添加九张图片！", 2000);
			} else {
				// A timestamp name makes each capture a new file under the temp directory.
				cameraFileName = System.currentTimeMillis() + ".png";
				PhotoUtils.openCamera((Activity) context, AppConfig
						.getTempDir() + cameraFileName);
			}
			break;	
		}
	}
	
	/**
	 * Only RESULT_OK is handled. Request code 200 is read as an album result, carrying either a
	 * Uri list under uriList or a single data Uri. Code 201 reads back the camera file named in
	 * onClick.
	 */
	public void onActivityResult(int requestCode, int resultCode,
			final Intent result) {

		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 200:

				// A null album result is dropped without any message.
				if (result != null) {
					if (result.hasExtra("uriList")) {
						ArrayList<Uri> uris = result
								.getParcelableArrayListExtra("uriList");
						addPictures(uris);
					} else {
						addPicture(result.getData());
					}
				}
				break;

			case 201:
				addCameraPicture(cameraFileName);
				break;
			}
		}
	}
	
	private void addPicture(Uri uri) {
		addPictures(new ArrayList<Uri>(Arrays.asList(uri)));
	}

	/**
	 * Decodes each Uri into a cached PNG in the temp directory and collects the paths that
	 * succeeded. A failure only shows a toast, so a partly failed batch still adds its good
	 * pictures, and nothing is added if every decode fails.
	 */
	private void addPictures(ArrayList<Uri> list){
		
		ArrayList<String> paths = new ArrayList<String>();
		
		for (int i = 0; i < list.size(); i++) {
			
			Uri uri = list.get(i);
			
			// The index is added to the millisecond value before the string join, so at time 1000
			// items 0 and 1 become 1000.png and 1001.png.
			String fileName = System.currentTimeMillis() + i + ".png";
			
			Bitmap bitmap = PhotoUtils.decodeAndCacheUri(context, uri,
					fileName);
			
			if (bitmap != null) {
				String path = AppConfig.getTempDir()+fileName;
				paths.add(path);
				File f = new File(AppConfig
						.getTempDir()+fileName);
				Log.i("tracelog5", "pic size " + (AppConfig.getTempDir()+fileName) + " =="+f.length());
			}else{
				ToastUtils.showResourceText(getContext(),R.string.get_pic_fail_msg, 3000);
			}
			
			
			// The bitmap only shows that the decode worked; the model keeps the file path, so the
			// bitmap is recycled at once to free memory.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			
		}
		
		if (paths.size() != 0)
			onPicturesAdded(paths);
	}
	
	
	/**
	 * When caching the decoded image fails, falls back to the Uri's real path, and shows the
	 * failure toast whenever the bitmap is null.
	 */
	private void savePicture(Uri uri, String fileName) {
		
		try {
			
			pendingBitmap = null;
			pendingBitmap = PhotoUtils.decodeAndCacheUri(context, uri,
					fileName);
			String path = AppConfig.getTempDir()+fileName;
			if(pendingBitmap == null){
				path = PhotoUtils.getRealPathFromUri(context, uri);
			}
			Log.i("tracelog4", "path ==" + path + " == " +  new File(path).length()/1024);
			onPictureAdded(pendingBitmap,path);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pendingBitmap == null) {
				ToastUtils.showResourceText(context,
						R.string.get_pic_fail_msg, 2000);
			}
		}
	}
	
	/**
	 * Depends on cameraFileName from onClick; if no file exists at that path, only a toast is
	 * shown and the model is unchanged.
	 */
	private void addCameraPicture(String fileName) {
		String path = AppConfig
				.getTempDir()+fileName;
	
		if (!AudioFileUtils.exists(path)) {
			ToastUtils.showResourceText(context,
					R.string.get_pic_fail_msg, 2000);
		} else {
			// The size is passed in kilobytes by integer division, e.g. a 250000-byte file gives
			// 244.
			pendingBitmap = PhotoUtils.decodeCachedImageAt(fileName, new File(path).length()/1024);
			onPictureAdded(pendingBitmap,path);
		}
	}

	/**
	 * Adds one path, rebuilds the grid from the model's paths and reports how many of the nine
	 * slots remain.
	 */
	private void onPictureAdded(Bitmap bitmap,String path) {
	
		handler.sendEmptyMessage(ToolbarView.MSG_UPLOAD_START);
		model.addPicturePath(path);
		pictureLayout.setVisibility(View.VISIBLE);
		showLayout.setVisibility(View.VISIBLE);
		// A new adapter is built on every addition instead of notifying the existing one.
		PictureAdapter adapter = new PictureAdapter(context, model.getPicturePaths());
		pictureGrid.setAdapter(adapter);
		
		int leftpic = 9 - model.getPicturePaths().size();
		ToastUtils.showText(context, "你还可以添加"+leftpic+"张图片", 3000);
	}
	
	private void onPicturesAdded(ArrayList<String> paths) {
	
		handler.sendEmptyMessage(ToolbarView.MSG_UPLOAD_START);
		model.addPicturePaths(paths);
		pictureLayout.setVisibility(View.VISIBLE);
		showLayout.setVisibility(View.VISIBLE);
		PictureAdapter adapter = new PictureAdapter(context, model.getPicturePaths());
		pictureGrid.setAdapter(adapter);
		// E.g. after 3 pictures are added to an empty model, leftpic is 6.
		int leftpic = 9 - model.getPicturePaths().size();
		ToastUtils.showText(context, "你还可以添加"+leftpic+"张图片", 3000);
	}
	
	/**
	 * Clears every picture path, hides the preview and re-enables both buttons; the handler must
	 * be set because MSG_UPLOAD_DONE is sent first.
	 */
	public void reset() {
		handler.sendEmptyMessage(ToolbarView.MSG_UPLOAD_DONE);
		model.clearPicturePaths();
		pictureLayout.setVisibility(View.VISIBLE);
		showLayout.setVisibility(View.GONE);
		chooseButton.setFocusable(true);
		chooseButton.setClickable(true);
		cameraButton.setFocusable(true);
		cameraButton.setClickable(true);
	}
	
	/**
	 * 配图显示适配器
	 */
	class PictureAdapter extends BaseAdapter {

		// 供同包的监听器访问外部工具视图
		final ToolAddPicture toolAddPicture = ToolAddPicture.this;
		Context context;
		List<String> items;

		/**
		 * Grid adapter over picture paths. Each cell shows a thumbnail and wires a remove listener
		 * and an open listener to its position.
		 */
		public PictureAdapter(Context context, List<String> items) {

			this.context = context;
			this.items = items;
		}

		public int getCount() {

			return items.size();
		}

		public Object getItem(int position) {

			return items.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Inflates a fresh cell on every call; convertView is not reused.
			View itemView = (View) LayoutInflater.from(context).inflate(
					R.layout.show_add_pic_item, null);

			RoundImageView showPicture = (RoundImageView) itemView
					.findViewById(R.id.tool_show_picture);
			ImageView cancalPictureBtn = (ImageView) itemView
					.findViewById(R.id.tool_cancal_pic_btn);
		
			
			String path = items.get(position);
			
			Bitmap ThumbnailBitmap;
			// A failed load is only printed, leaving the cell's image at its layout default.
			try {
				
				ThumbnailBitmap = BitmapUtils.loadBitmap(path);
				showPicture.setImageBitmap(ThumbnailBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			
			// Each listener gets this adapter and the cell's position, so it can act on the
			// matching entry of items.
			cancalPictureBtn
			.setOnClickListener(new RemovePictureClickListener(this, position));
			showPicture
					.setOnClickListener(new OpenImagePagerClickListener(this, position));
			
			
			return itemView;
		}

	}



}
