/*
 * Shows a centred help dialog with no title for child binding, choosing one of two layouts from
 * the constructor's type. Touching outside closes it. It has no text or listeners to set, and the
 * caller shows it.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 绑定孩子帮助对话框
 */
public class BindHelpDialog extends Dialog {
    private Context context;
    private View contentView;
    private int layoutType = 0;

    /**
     * 第二个参数代表样式类型：1 使用邀请绑定帮助布局，其他值使用默认帮助布局。
     */
    public BindHelpDialog(Context context,int layoutType) {
        super(context, R.style.MyDialog);
        this.context = context;
        // Window features must be requested before setContentView, which initViews calls, so this
        // has to come before initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.layoutType = layoutType;
        initViews();
    }


    private void initViews() {
        int layoutId = R.layout.bind_help_dialog;
        // Any value other than 1, such as the 0 passed by BindHelpClickListener, keeps
        // bind_help_dialog.
        if(layoutType==1){
            layoutId = R.layout.invitaiton_bind_help_dialog;
        }
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Width and height wrap the inflated layout instead of filling the screen.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
