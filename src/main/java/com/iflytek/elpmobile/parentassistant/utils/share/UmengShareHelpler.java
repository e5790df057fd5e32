/*
 * Carries out a share for a ShareContent, which must be set before share is called. Copy link puts
 * the link on the clipboard. Every other type, the app-specific ones included, goes through send,
 * which builds one ACTION_SEND intent and opens the system chooser, first loading the image from
 * its address when no Bitmap is set. The optional callback hears success once the link is copied
 * or the chooser starts, and cancel when no app can take the intent.
 */
package com.iflytek.elpmobile.parentassistant.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 分享。应用没有接入分享 SDK：复制链接之外的各种分享都交给系统的分享（ACTION_SEND）选择应用；
 * 有图片时图片先存入系统相册再附上。
 */
public class UmengShareHelpler {

    public enum ShareType {
        WX, WXCIRCLE, QQ, QQZONE, SYSTEM, COPY_LINK
    }

    public interface ShareCallback {
        /**
         * @param shareContentId 分享的链接
         */
        void success(String shareContentId, ShareType shareType);

        void cancle(String shareContentId, ShareType shareType);
    }

    private final Activity activity;
    private ShareContent shareContent;

    public UmengShareHelpler(Activity activity) {
        this.activity = activity;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public void share(ShareType shareType) {
        share(shareType, null);
    }

    public void share(final ShareType shareType, final ShareCallback callback) {
        if (shareType == ShareType.COPY_LINK) {
            copyLink(callback);
        } else if (shareContent.getImage() == null && !TextUtils.isEmpty(shareContent.getImageUrl())) {
            ImageLoader.getInstance().loadImage(shareContent.getImageUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    send(shareType, loadedImage, callback);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    send(shareType, null, callback);
                }
            });
        } else {
            send(shareType, shareContent.getImage(), callback);
        }
    }

    /**
     * 把链接（没有链接时为文字）复制到剪贴板
     */
    private void copyLink(ShareCallback callback) {
        // With no link, the copied text is what shareText joins, which here holds only the title
        // and the text.
        String link = !TextUtils.isEmpty(shareContent.getUrl()) ? shareContent.getUrl() : shareText();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(shareContent.getTitle(), link));
        ToastUtils.showText(activity, "链接已复制", ToastUtils.SHORT_DURATION);
        if (callback != null) {
            // Reports the url, which may be null or empty, not the text that was copied.
            callback.success(shareContent.getUrl(), ShareType.COPY_LINK);
        }
    }

    private void send(ShareType shareType, Bitmap image, ShareCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(shareContent.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareText());
        if (image != null) {
            // EXTRA_STREAM takes a Uri, not a Bitmap, so the image is first inserted into the
            // media store under the title; a null result leaves the share as text only.
            String imageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image,
                    shareContent.getTitle(), null);
            if (imageUri != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
            }
        }
        try {
            activity.startActivity(Intent.createChooser(intent, "分享到"));
            // Success means the chooser opened, not that the user finished sharing in the other
            // app.
            if (callback != null) {
                callback.success(shareContent.getUrl(), shareType);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(activity, "没有可以分享的应用", ToastUtils.SHORT_DURATION);
            if (callback != null) {
                callback.cancle(shareContent.getUrl(), shareType);
            }
        }
    }

    /**
     * 标题、文字和链接，各占一行
     */
    private String shareText() {
        StringBuilder sb = new StringBuilder();
        // Null or empty parts are skipped, so no newline is doubled: title "A", no text and url
        // "u" give "A\nu".
        for (String part : new String[]{shareContent.getTitle(), shareContent.getText(), shareContent.getUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
