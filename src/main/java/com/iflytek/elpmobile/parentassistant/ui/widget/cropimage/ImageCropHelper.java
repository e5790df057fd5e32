/*
 * Holds the listener interface that is told when an image crop finishes.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

/**
 * 头像裁剪的回调
 */
public class ImageCropHelper {

    public interface CropImageListener {
        /**
         * 图片裁剪完成
         */
        void onImageCroped();
    }
}
