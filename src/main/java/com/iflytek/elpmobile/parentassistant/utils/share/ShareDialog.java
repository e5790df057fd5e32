/*
 * Shows a bottom sheet that previews a ShareContent's icon and title and offers system share, copy
 * link or cancel. setShareContent must run before a share button is tapped, because the buttons
 * hand the stored content to a new UmengShareHelpler together with the callback from
 * setShareCallback, and that helper reports success or cancel. Cancelling by the button, the back
 * key or a touch outside all reach onCancel, which reports cancel with the link and a null share
 * type.
 */
package com.iflytek.elpmobile.parentassistant.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 底部弹出的分享框：上方显示分享内容的图标和标题，可选系统分享或复制链接；
 * 取消（取消按钮、返回键、点框外）时回调 ShareCallback.cancle
 */
public class ShareDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * Kept to build the helper, which casts it to Activity, so the dialog has to be created with
     * an Activity.
     */
    private final Context context;
    private ShareContent shareContent;
    private UmengShareHelpler.ShareCallback shareCallback;

    public ShareDialog(Context context) {
        super(context, R.style.AlertDlgStyle);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_choice_dialog);

        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimationForShare);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside now cancels like the back key, and both run the listener set on the
        // next line.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(this);

        findViewById(R.id.btn_share_system).setOnClickListener(this);
        findViewById(R.id.btn_copy_link).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
        ImageView iconView = (ImageView) findViewById(R.id.share_icon);
        if (shareContent.getIconRes() != 0) {
            iconView.setImageResource(shareContent.getIconRes());
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.share_title)).setText(shareContent.getTitle());
    }

    public void setShareCallback(UmengShareHelpler.ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_system:
                // dismiss, unlike cancel, does not fire onCancel, so a chosen share never also
                // reports a cancel.
                dismiss();
                share(UmengShareHelpler.ShareType.SYSTEM);
                break;
            case R.id.btn_copy_link:
                dismiss();
                share(UmengShareHelpler.ShareType.COPY_LINK);
                break;
            case R.id.btn_cancel:
                cancel();
                break;
            default:
                break;
        }
    }

    private void share(UmengShareHelpler.ShareType shareType) {
        UmengShareHelpler helper = new UmengShareHelpler((Activity) context);
        helper.setShareContent(shareContent);
        helper.share(shareType, shareCallback);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (shareCallback != null) {
            // A null content gives a null link instead of throwing, and the type is null because
            // no target was chosen.
            shareCallback.cancle(shareContent == null ? null : shareContent.getUrl(), null);
        }
    }
}
