/*
 * Bottom sheet dialog that lets the user get a portrait either by taking a photo with the camera
 * or by picking one from the gallery. Each button starts an activity for result from the hosting
 * Activity, using REQUEST_TAKE_PHOTO or REQUEST_PICK_IMAGE, and then dismisses the dialog. The
 * host's onActivityResult receives the outcome. The camera is told to write its picture to the
 * imagePath given at construction.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.parentassistant.R;

import java.io.File;

/**
 * 用来显示选择获取照片界面
 */
public class PortraitPickDialog extends Dialog implements android.view.View.OnClickListener {

    private RelativeLayout takePicButton;
    private RelativeLayout albumButton;

    private Context context;
    private String imagePath;

    public static final int REQUEST_PICK_IMAGE = 2000;// 相册
    public static final int REQUEST_TAKE_PHOTO = 2001;// 拍照

    public static final int REQUEST_CODE_CROP = 2002;
    public static final int REQUEST_CODE_OTHER = 2003;


    /**
     * context must be an Activity, because both pickers cast it to start an activity for result;
     * imagePath is used only by the camera option.
     */
    public PortraitPickDialog(Context context,String imagePath) {
        super(context, R.style.AlertDlgStyle);
        this.context=context;
        this.imagePath=imagePath;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(R.layout.head_portrait_dialog, null));

        // 设置窗口大小和位置
        Window dialogWindow = getWindow();
        // Slides in with the bottom animation, anchored to the bottom edge, full width and as tall
        // as its content; a tap outside dismisses it.
        dialogWindow.setWindowAnimations(R.style.BottomPopAnimation);
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        takePicButton = (RelativeLayout) findViewById(R.id.btn_takepic);
        albumButton = (RelativeLayout) findViewById(R.id.btn_ablum);
        takePicButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_takepic:
                openCamera(imagePath);
                // The dialog is dismissed right after launching; the result arrives in the host
                // activity, not here.
                dismiss();
                break;
            case R.id.btn_ablum:
                openAlbum();
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        Intent intent;

        {
            // ACTION_PICK on the external images collection, limited to image MIME types, returns
            // the chosen item's URI to the host.
            intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        ((Activity) context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 打开相机
     */
    private void openCamera(String mCameraPicPath) {
        Intent intent = new Intent();
        // Targets the com.android.camera package only when it has a launch intent; otherwise any
        // app that handles image capture may answer.
        if (context.getPackageManager()
                .getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera");
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera to save the full image at imagePath rather than returning
        // it in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraPicPath)));
        ((Activity) context).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
