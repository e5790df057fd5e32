/*
 * Shows a centred confirmation dialog with no title, giving a child's account and masked name
 * before binding. Callers set a ConfirmListener and then call showConfirm, which fills the two
 * text views and shows the dialog. Cancel dismisses it, while Confirm only calls the listener and
 * leaves closing the dialog to the listener. Touches outside the dialog do not close it.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 绑定孩子确认对话框
 */
public class BindConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;
    private TextView childNumberText;
    private TextView childNameText;
    private TextView confirmButton;
    private TextView cancelButton;

    private ConfirmListener confirmListener;

    public BindConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // Android accepts window features only before setContentView, which initViews calls, so
        // this line must stay before initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();
    }

    private void initViews() {
        // Inflated with no parent; the window's WRAP_CONTENT layout below sets the dialog's size.
        contentView = LayoutInflater.from(context).inflate(R.layout.bind_confirm_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // These two views are looked up on the dialog and the buttons on contentView; after
        // setContentView both lookups search the same view tree.
        childNumberText = (TextView)findViewById(R.id.id_child_number);
        childNameText = (TextView)findViewById(R.id.id_child_name);

        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 打开确认对话框，在确认前需使用setConfirmListener设置确认事件处理监听器
     * @param childNumber 孩子的账号
     * @param childName 孩子的姓名
     */
    public void showConfirm(String childNumber, String childName) {
        setChildInfo(childNumber, childName);
        this.show();
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * 设置孩子信息
     * @param number 账号
     * @param name 姓名
     */
    private void setChildInfo(String number, String name) {
        childNumberText.setText("账号：" + number);

        String strName = name;
        // Masks the first character, so "张三" becomes "*三"; a name of one character or an empty
        // name is shown unchanged.
        if (!TextUtils.isEmpty(strName) && strName.length() > 1) {
            strName = "*" + strName.substring(1);
        }

        childNameText.setText("孩子姓名：" + strName);
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                closeDialog();
                break;
            case R.id.btn_confirm:
                // With no listener set, Confirm does nothing and the dialog stays open.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
