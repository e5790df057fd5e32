/*
 * Full-screen camera screen for photo search, driven by the preview surface's lifecycle.
 * surfaceCreated opens the camera, surfaceChanged runs configureCamera to pick sizes and start
 * preview with autofocus, and surfaceDestroyed or onDestroyActivity release it. Preview and
 * picture sizes are picked by comparing each size's aspect ratio with the screen's, which is kept
 * in rate. Buttons toggle the flash, show tips, or pick a gallery image that is handed to
 * CropActivity. The shutter button focuses and then sends message 100 to handler. The fields
 * camera and previewing are shared by all of these paths.
 */
package com.iflytek.elpmobile.parentassistant.ui.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.PhotoUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback,View.OnClickListener {

	/**
	 * Request code for the gallery picker, matched again in onActivityResult.
	 */
	public static final int REQUEST_SELECT_PICTURE = 200;
	private SurfaceView previewSurfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	/**
	 * Null until opened and again after release. It is package-private, like previewing and the
	 * callback fields below, so other classes in this package can reach it.
	 */
	Camera camera = null;
	/**
	 * Set true by configureCamera once preview is started, and false whenever preview stops.
	 * Autofocus calls check it because autofocus is only valid during preview.
	 */
	boolean previewing = false;


	private ImageView takeCameraView,flashButton,tipButton,selectPictureButton,backButton;

	private RelativeLayout tipsLayout;

	private Bitmap bitmap = null;

	private boolean flashOn = false;

	private Camera.Parameters cameraParameters;

	private Camera.Size pre,pic;

	private CameraSizeComparator sizeComparator = new CameraSizeComparator();

	/**
	 * Screen width divided by height, set in configureCamera before any size is chosen, and 0
	 * until then. Ratio checks use max(rate, 1/rate), so portrait and landscape compare the same
	 * way.
	 */
	private float  rate = 0;

	Camera.AutoFocusCallback autoFocusCb= new AutoFocusListener(this);

	Camera.ShutterCallback shutterCb = new ShutterListener(this);

	Camera.PictureCallback pictureCb = new PictureListener(this);

	final Handler handler = new CameraHandler(this);

	public CameraActivity() {
	}

	@Override
	public String getPageTag() {
		return "search.CameraActivity";
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera_activity);
		flashButton = (ImageView) findViewById(R.id.btn_photo_flash);
		takeCameraView = (ImageView) findViewById(R.id.takeCamera);
		tipButton = (ImageView) findViewById(R.id.btn_photo_tip);
		selectPictureButton = (ImageView) findViewById(R.id.btn_select_picture);
		backButton = (ImageView) findViewById(R.id.btn_back);
		tipsLayout = (RelativeLayout) findViewById(R.id.tips_layout);
		previewSurfaceView = (SurfaceView) findViewById(R.id.previewSV); /*预览窗口*/
		previewSurfaceView.setZOrderOnTop(false);
		surfaceHolder = previewSurfaceView.getHolder();	/*Init Surface Holder*/
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		// The camera itself is opened in surfaceCreated, because preview needs a ready surface.
		surfaceHolder.addCallback(this);
		// Older Android versions need this surface type for camera preview; newer ones ignore it.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// The shutter has its own listener; every other view routes through onClick.
		takeCameraView.setOnClickListener(new CameraFocusClickListener());
		flashButton.setOnClickListener(this);
		tipButton.setOnClickListener(this);
		selectPictureButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		tipsLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_photo_flash:
				// Either branch opens the camera if none is held, applies the flash mode and
				// restarts preview. The icon changes first, but flashOn changes only after the
				// parameters are applied.
				if( !flashOn ){
					flashButton.setImageResource(R.drawable.light_p);
					if( camera == null ){
						camera = Camera.open();
					}
					cameraParameters = camera.getParameters();
					if( cameraParameters != null ){
						cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
						camera.setParameters(cameraParameters);
						Log.i("chenhao", "flash mode =="+cameraParameters.getFlashMode());
						camera.startPreview();
						flashOn = true;
					}
				}else{
					Log.i("chenhao","close flash");
					flashButton.setImageResource(R.drawable.light_n);
					if( camera == null ){
						camera = Camera.open();
					}
					cameraParameters = camera.getParameters();
					if( cameraParameters != null ){
						cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(cameraParameters);
						camera.startPreview();
						flashOn = false;
					}
				}
				break;
			case R.id.btn_photo_tip:
				tipsLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_select_picture:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, REQUEST_SELECT_PICTURE);
				break;
			case R.id.tips_layout:
				tipsLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_SELECT_PICTURE:
					// flag stays false both when the path lookup throws and when it returns null,
					// so the toast in finally covers both cases.
					if (data != null) {
						boolean flag = false;
						String filePath = null;
						try {
							filePath = PhotoUtils.getRealPathFromUri(mContext,
									data.getData());
							if (filePath != null) {
								flag = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (!flag) {
								ToastUtils.showResourceText(mContext,
										R.string.get_pic_fail_msg,
										2000);
							}
						}
						// Preview stops before the hand-off to CropActivity. The activity then
						// finishes, leaving release to surfaceDestroyed and onDestroyActivity.
						if( camera != null ){
							camera.stopPreview();
							previewing = false;
						}
						Intent intent = new Intent(this,CropActivity.class);
						intent.putExtra("filePath", filePath);
						startActivity(intent);
						finish();
					}
					break;
				default:
					break;
			}
		}
	}


	//在surface view创建时激发
	@SuppressWarnings("deprecation")
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		try  {
			// Camera.open throws when the camera is unavailable, for example when another app
			// holds it. That case shows a toast and closes the screen.
			camera = Camera.open();/* 取得相机的handle以初始化操作*/
		} catch( Exception e ){
			ToastUtils.showText(this, "无法打开相机", Toast.LENGTH_SHORT);
			finish();
			return;
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);/*将Surface放置预览用的画面*/
			// A device that cannot switch its flash on gets a disabled, dimmed flash button.
			List<String> flashModes = camera.getParameters().getSupportedFlashModes();
			if(flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_ON)){
				Log.i("chenhao","test  close flash2222");
				flashButton.setClickable(false);
				flashButton.setEnabled(false);
				// This int overload takes 0 to 255, so 50 leaves the disabled button about 20%
				// opaque.
				flashButton.setAlpha(50);
				flashButton.setImageResource(R.drawable.light_p);
			}
		} catch (IOException ioe) {
			// Releasing and nulling the camera here makes configureCamera skip setup, and lets the
			// teardown methods skip it as well.
			if (camera != null) {
				camera.release();
				camera = null;
			}
			ioe.printStackTrace();
		}	

	}

	@SuppressWarnings("deprecation")
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Android calls this at least once after surfaceCreated and again on each size change, so
		// sizes and preview are set up here.
		configureCamera();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if( camera != null ){
			camera.setPreviewCallback(null ); /* must be called before stopPreview() */
			camera.stopPreview();
			previewing = false;
			camera.release();
			camera = null;
		}
	}

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	public void configureCamera() {
		if(previewing)
			camera.stopPreview();		 /* stop preview before making changes */
		if( camera != null ){
			cameraParameters = camera.getParameters();
			// Sends the current screen orientation as a raw "orientation" string parameter.
			if( this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ){
				cameraParameters.set("orientation", "portrait");
			}else {
				cameraParameters.set("orientation", "landscape");
			}
			cameraParameters.setPictureFormat(ImageFormat.JPEG);
			cameraParameters.setJpegQuality(100);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float width = dm.widthPixels;
			float height = dm.heightPixels;
			Log.i("chenhao", "width =="+width+"    height=="+height);
			Log.i("chenhao","rate =="+(width/height));
			// A 1080x1920 portrait screen gives 0.5625, and both size choosers compare against
			// 1/0.5625 = 1.78.
			rate = width / height;
			List<Camera.Size> previewSizes = cameraParameters
					.getSupportedPreviewSizes();
			Log.i("chenhao","previewSizes =="+previewSizes.size());
			List<Camera.Size> pictureSizes = cameraParameters
					.getSupportedPictureSizes();
			Log.i("chenhao","pictureSizes =="+pictureSizes.size());
			// The preview size must be chosen first, because choosePictureSize falls back to pre.
			pre = choosePreviewSize(previewSizes);
			pic = choosePictureSize(pictureSizes);

			cameraParameters.setPictureSize(pic.width, pic.height);
			cameraParameters.setPreviewSize(pre.width, pre.height);
			Log.i("chenhao","pic.width =="+pic.width+"    pic.height =="+pic.height);
			Log.i("chenhao","pre.width =="+pre.width+"    pre.height =="+pre.height);
			cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			// If setParameters fails, the error is only printed, and preview starts with the
			// camera's previous parameters.
			try{
				camera.setParameters(cameraParameters);
			}catch(Exception e){
				e.printStackTrace();
			}
			camera.startPreview();
			camera.autoFocus(autoFocusCb);
			previewing = true;
		}
	}

	//选择合适的预览尺寸
	public Camera.Size choosePreviewSize(List<Camera.Size> list) {
		// Sorts the list in place, widest first, and takes the first size within 0.20 of the
		// screen ratio, so the widest match wins. list.get(i) is the same element as s. If nothing
		// matches, the closest ratio is used.
		Camera.Size preSize = null;
		//按照宽度进行排序
		Collections.sort(list, sizeComparator);
		int i=0;
		for(Camera.Size s:list){
			if(isAspectRatioMatching(s)){
				Log.i("chenhao","最终设置预览尺寸:w = " + s.width + "h = " + s.height);
				preSize = list.get(i);
				break;
			}
			Log.i("chenhao", "s.width =="+s.width+"   s.height =="+s.height);
			i++;
		}
		//如果都没找到，则找一个比例最接近屏幕的
		if( preSize == null){
			preSize = chooseClosestPreviewSize(list);
		}
		return preSize;
	}

	/**
	 * Expects a non-empty list. The strict < keeps the earliest, widest size on ties. Against a
	 * target of 1.78, 1600x1200 (1.33, off 0.44) beats 1280x1024 (1.25, off 0.53), so index 0 is
	 * returned.
	 */
	public Camera.Size chooseClosestPreviewSize(List<Camera.Size> list) {
		//按照宽度进行排序
		Collections.sort(list, sizeComparator);
		float r;
		float target = Math.max(rate, 1 / rate);
		float a = Math.abs((float)Math.max(list.get(0).width, list.get(0).height)/Math.min(list.get(0).width, list.get(0).height) - target);
		int i=0,close = 0;
		for(Camera.Size s:list){
			r = (float)Math.max(s.width, s.height)/Math.min(s.width, s.height);
			float b = Math.abs( r - target);
			Log.i("chenhao2","i =="+i+"    r=="+r+"    a=="+b);
			if( b < a ){
				a = b;
				close = i;
			}
			i++;
		}
		Log.i("chenhao2","close =="+close+" x=="+list.get(close).width+"  y=="+list.get(close).height);
		return list.get(close);
	}

	//选择合适的图片尺寸
	public Camera.Size choosePictureSize(List<Camera.Size> list) {
		// With no size within tolerance, the chosen preview size is used, so the picture shares
		// the preview's shape.
		Camera.Size picSize = null;
		//按照宽度进行排序
		Collections.sort(list, sizeComparator);
		int i=0;
		for(Camera.Size s:list){
			if(isAspectRatioMatching(s)){
				Log.i("chenhao","最终设置图片尺寸:w = " + s.width + "h = " + s.height);
				picSize = list.get(i); 
				break;
			}
			Log.i("chenhao", "p.width =="+s.width+"   p.height =="+s.height);
			i++;
		}
		//如果都没找到，则设置为最合适的预览尺寸，这样截取的图片才完美
		if( picSize == null){
			picSize = pre; 
		}
		return picSize;
	}

	/**
	 * 按照屏幕比例计算照片和预览显示
	 * @param size
	 * @return
	 */
	public boolean isAspectRatioMatching(Camera.Size size) {
		// The limit of 0.20 is inclusive. Against 1.78, 1920x1200 (1.6, off 0.18) matches, while
		// 1280x960 (1.33, off 0.44) does not.
		float width = (float)size.width;
		float height = (float)size.height;
		float a = Math.abs(Math.max(width, height) / Math.min(width, height) - Math.max(rate, 1 / rate));
		// For example, with rate 0.5625, both 1080x1920 and 1920x1080 match, since both ratios are
		// compared as long side over short side (1.78).
		if(a <= 0.20 ){
			return true;
		}
		return false;
	}

	/**
	 * Shutter button handler. It runs only while preview is live: it starts autofocus, waits, then
	 * sends message 100 to handler.
	 */
	public class CameraFocusClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (camera != null && previewing) {
				camera.autoFocus(autoFocusCb);
				try {
					// This runs on the main thread, so input and drawing pause for the 1200 ms
					// before the message is sent.
					Thread.sleep(1200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(100);
			}
		}
	}

	/**
	 * 传递来的数据
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public static String saveCameraImage(byte[] data) throws IOException {

		/*建立保存图片的路径和文件*/
		String datetime = System.currentTimeMillis() + ".jpg";
		// Writes the bytes to a new "<current millis>.jpg" under the temp directory's camerasearch
		// folder and returns that path. Opening the stream can throw IOException to the caller. A
		// write error is only printed, the stream is closed either way, and the path is still
		// returned.
		File dir = new File(AppConfig.getTempDir() + "camerasearch" + File.separator);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, datetime);
		/*保存图片内容到文件*/
		FileOutputStream outStream = new FileOutputStream(file);

		try {
			outStream.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			outStream.close();
		}
		return file.getPath();
	}

	@Override
	public void onBackPressed() {
		// Finishes directly, with no back-stack handling beyond closing this screen.
		finish();
	}

	/**
	 * Orders sizes by width, widest first. Equal widths compare equal whatever their heights, and
	 * because Collections.sort is stable, such sizes keep their original relative order.
	 */
	public class CameraSizeComparator implements Comparator<Camera.Size> {
		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			if (lhs.width == rhs.width) {
				return 0;
			} else if (lhs.width > rhs.width) {
				return -1;
			} else {
				return 1;
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onPauseActivity() {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroyActivity() {
		// Same teardown as surfaceDestroyed. The null check makes it a no-op when the surface
		// already released the camera.
		if( camera != null ){
			camera.setPreviewCallback(null ); /* must be called before stopPreview() */
			camera.stopPreview();
			previewing = false;
			camera.release();
			camera = null;
		}	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A press anywhere not consumed by a child view refocuses during preview. Returning true
		// consumes every touch event.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (camera != null && previewing)
					camera.autoFocus(autoFocusCb);
				break;
		}
		return true;
	}
}
