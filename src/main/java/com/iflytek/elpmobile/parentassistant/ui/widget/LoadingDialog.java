/*
 * Wraps a ProgressDialog that shows an animation and a tip text. show creates the dialog lazily
 * and inflates a fresh loading view with the tip. It posts LoadingStartRunnable to start the
 * AnimationDrawable and installs LoadingKeyListener, which passes a back key to the optional
 * CancelListener. dismiss stops the animation and drops the dialog, so the next show builds a new
 * one.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

public class LoadingDialog {
    public static interface CancelListener{
        void onCancel();
    }
    /**
     * 进度条对话框
     */
    private ProgressDialog progressDialog = null;

    public LoadingDialog(Activity act) {
        this.activity = act;
    }
    /**
     * 缺省显示进度条
     * @param tip
     */
    public void show(String tip) {
        show(tip, false);
    }

    CancelListener cancelListener;

    public void setCancelListener(CancelListener l){
        cancelListener=l;
    }

    /**
     * 显示进度条
     *
     * @param tip          进度条下默认文本
     * @param cancelAble 是否允许取消
     */
    public void show(String tip, boolean cancelAble) {

        if (activity != null) {
            if (progressDialog == null) {
                // Uses the activity's parent as the dialog context when there is one, otherwise
                // the activity itself.
                Activity context = activity.getParent();
                if (context == null)
                    context = activity;
                progressDialog = new ProgressDialog(context, R.style.CustomProgressDialog);
                // Cancelability is applied only when the dialog is created; a later show with a
                // different cancelAble on a live dialog keeps the first value.
                progressDialog.setCancelable(cancelAble);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
            LayoutInflater inflater = LayoutInflater.from(activity);
            // A new view is inflated on every call, so repeated show calls replace the content and
            // the animationDrawable field.
            loadingView = inflater.inflate(R.layout.big_loading, null);
            TextView textView = (TextView) loadingView.findViewById(R.id.loading_text);
            textView.setText(tip);
            progressDialog.setContentView(loadingView);
            // 获得Dialog上的ImageView
            View v = loadingView.findViewById(R.id.big_circle);
            ImageView imageView = (ImageView) v;
            // 获得ImageView中加载的动画
            animationDrawable = (AnimationDrawable) imageView.getBackground();
            // The animation is started from a post to the view's queue rather than directly here.
            loadingView.post(new LoadingStartRunnable(this));
            progressDialog.setOnKeyListener(new LoadingKeyListener(this));
        }
    }

    public void dismiss() {
        // If there is no activity or it is finishing, nothing happens and the dialog reference is
        // kept.
        if (this.activity == null || activity.isFinishing()) {
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                // animationDrawable is set in the same show call that creates progressDialog, so
                // it is non-null here.
                animationDrawable.stop();
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

    }
    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    private Activity activity = null;
    private View loadingView = null;
    AnimationDrawable animationDrawable = null;
}
