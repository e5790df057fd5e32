/*
 * Builds and shows the app's alert dialogs. Each public helper inflates a content view holding a
 * plain TextView or an HtmlTextView. It then has createDialog or createDialogWithTitle construct a
 * CustomAlertDialog, wire its left and right buttons and insert the content into the dialog's
 * extra layout. Button taps go to DialogLeftClickListener and DialogRightClickListener, which
 * dismiss the dialog and notify onConfirm. The helpers differ in title, cancelability, back-key
 * handling and which buttons appear. Every static method is synchronized on the DialogUtils class,
 * and no dialog is kept by this class after it is returned or shown.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse.HtmlTextView;

/**
 * 提醒对话框
 */
public abstract class DialogUtils {

    /**
     * Callback with empty default methods, so callers override only what they need; the shown
     * button listeners call only onConfirm, for both buttons.
     */
    public abstract static class DialogCallback {
        public void onResult(String tag, int result) {
        }

        public void onConfirm() {
        }

        public void onCheck(boolean isCheck) {

        }

    }

    /**
     * Dialog built on the dialog layout, with a left button, a right button, a spacer between them
     * and a slot for caller content; its setters are private and are driven by createDialog and
     * createDialogWithTitle.
     */
    public static class CustomAlertDialog extends Dialog {
        private View contentView;
        private View spanView;
        private Button leftButton;
        private Button rightButton;
        private LinearLayout extraLayout;


        /**
         * Inflates the layout and looks up its views immediately, so the button and extra-layout
         * fields are ready before any setter runs; FEATURE_NO_TITLE has to be requested before
         * setContentView.
         */
        protected CustomAlertDialog(Context context) {
            super(context, R.style.AlertDlgStyle);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(context);
            setContentView(inflater.inflate(R.layout.dialog, null));

            spanView = (View) findViewById(R.id.dialog_view_span);
            leftButton = (Button) findViewById(R.id.dialog_left);
            rightButton = (Button) findViewById(R.id.dialog_right);
            extraLayout = (LinearLayout) findViewById(R.id.dialog_extra_layout);

        }

        /**
         * Clears anything already in the extra layout, adds the given view and records it so
         * getExtraView can return it.
         */
        private void setExtraView(View contentView) {
            extraLayout.removeAllViews();
            extraLayout.addView(contentView);
            this.contentView = contentView;
        }

        /**
         * A null text hides both the button and the spacer, and nothing restores the spacer, so
         * one missing button leaves the spacer gone while the other button stays visible.
         */
        private void setLeftButton(String text, DialogCallback callback) {
            if (text == null) {
                leftButton.setVisibility(View.GONE);
                spanView.setVisibility(View.GONE);
                return;
            }

            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(text);
            leftButton.setOnClickListener(new DialogLeftClickListener(this, callback));
        }

        /**
         * Mirrors setLeftButton; its listener also reports through onConfirm of the callback
         * passed here.
         */
        private void setRightButton(String text, DialogCallback callback) {
            if (text == null) {
                rightButton.setVisibility(View.GONE);
                spanView.setVisibility(View.GONE);
                return;
            }

            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(text);
            rightButton.setOnClickListener(new DialogRightClickListener(this, callback));
        }

        public Button getLeftButton() {
            return leftButton;
        }

        public Button getRightButton() {
            return rightButton;
        }

        public View getExtraView() {
            return this.contentView;
        }

    }

    //根据string传参
    public static synchronized CustomAlertDialog showTextDialog(Context context, String title, String yesBtnText,
                                                                String cancelBtnText, String contentText, DialogCallback confirmCallback,
                                                                DialogCallback cancelCallback) {
        // Text dialog with an optional title that the back key can cancel; cancelling that way
        // dismisses without calling either callback.
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_extra_text, null);
        TextView textView = (TextView) contentView.findViewById(R.id.extra_text);
        textView.setText(contentText);
        CustomAlertDialog customDialog = createDialogWithTitle(context, title, yesBtnText, confirmCallback, cancelBtnText, cancelCallback, contentView);
        customDialog.setCancelable(true);
        customDialog.show();
        return customDialog;
    }

    /**
     * 显示更新对话框
     */
    public static synchronized CustomAlertDialog showUpdateDialog(Context context, String title, String yesBtnText,
                                                                  String cancelBtnText, String contentText, DialogCallback confirmCallback,
                                                                  DialogCallback cancelCallback, Boolean flagForExitOrNot, DialogInterface.OnDismissListener dismissListener) {
        // Renders contentText as HTML through HtmlTextView inside the update layout.
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_appupdate_content_text, null);
        HtmlTextView textView = (HtmlTextView) contentView.findViewById(R.id.extra_text);
        textView.setHtmlText(contentText);
        CustomAlertDialog customDialog = createDialogWithTitle(context, title, yesBtnText, confirmCallback, cancelBtnText, cancelCallback, contentView);
        // flagForExitOrNot is unboxed, so it must not be null; when true, the back key dismisses
        // the dialog and releases ManagerRegistry, and dismissListener is never attached.
        if (flagForExitOrNot) {
            customDialog.setOnKeyListener(new ExitOnBackDismissListener());
        }
        customDialog.setCancelable(true);
        customDialog.show();
        // The dismiss listener is attached only after show, and only when flagForExitOrNot is
        // false.
        if (!flagForExitOrNot) {
            customDialog.setOnDismissListener(dismissListener);
        }
        return customDialog;
    }

    /**
     * Same as showTextDialog except that the back key cannot cancel, so the dialog closes only
     * through its buttons or a dismiss call on the returned object.
     */
    public static synchronized CustomAlertDialog showTextDialogNotCancelable(Context context, String title, String yesBtnText,
                                                                             String cancelBtnText, String contentText, DialogCallback confirmCallback,
                                                                             DialogCallback cancelCallback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_extra_text, null);
        TextView textView = (TextView) contentView.findViewById(R.id.extra_text);
        textView.setText(contentText);
        CustomAlertDialog customDialog = createDialogWithTitle(context, title, yesBtnText, confirmCallback, cancelBtnText, cancelCallback, contentView);
        customDialog.setCancelable(false);
        customDialog.show();
        return customDialog;
    }

    public static synchronized CustomAlertDialog showTextDialogWithKey(Context context, String title, String yesBtnText,
                                                                       String cancelBtnText, String contentText, DialogCallback confirmCallback,
                                                                       DialogCallback cancelCallback, Boolean flagForExitOrNot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_extra_text, null);
        TextView textView = (TextView) contentView.findViewById(R.id.extra_text);
        textView.setText(contentText);
        CustomAlertDialog customDialog = createDialogWithTitle(context, title, yesBtnText, confirmCallback, cancelBtnText, cancelCallback, contentView);
        // Same non-null rule and back-key behaviour as showUpdateDialog, without a dismiss
        // listener.
        if (flagForExitOrNot) {
            customDialog.setOnKeyListener(new ExitOnBackKeyListener());
        }
        customDialog.setCancelable(true);
        customDialog.show();
        return customDialog;
    }

    /**
     * Untitled dialog with the localized YES text on the left and CANCEL on the right; the dialog
     * is not returned, so callers cannot dismiss it themselves.
     */
    public static synchronized void showConfirmDialog(Context context, String contetTxt, DialogCallback confirmCallback,
                                                      DialogCallback cancelCallback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_extra_text, null);
        TextView textView = (TextView) contentView.findViewById(R.id.extra_text);
        textView.setText(contetTxt);
        CustomAlertDialog customDialog = createDialog(context, context.getString(R.string.dialog_YES), confirmCallback, context.getString(R.string.dialog_CANCEL), cancelCallback, contentView);
        customDialog.show();
    }

    /**
     * Single YES button on the left; the right button and the spacer are hidden because the right
     * text is null.
     */
    public static synchronized void showConfirm(Context context, String contetTxt, DialogCallback confirmCallback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_extra_text, null);
        TextView textView = (TextView) contentView.findViewById(R.id.extra_text);
        textView.setText(contetTxt);
        CustomAlertDialog customDialog = createDialog(context, context.getString(R.string.dialog_YES),
                confirmCallback, null, null, contentView);
        customDialog.show();
    }

    public static synchronized void showMessage(Context context, String contetTxt) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_extra_text, null);
        TextView textView = (TextView) contentView.findViewById(R.id.extra_text);
        textView.setText(contetTxt);
        // Single YES button with no callback, so a tap only closes the dialog.
        CustomAlertDialog customDialog = createDialog(context, context.getString(R.string.dialog_YES),
                null, null, null, contentView);
        customDialog.show();
    }

    public static synchronized void showMessage(Context context, String contetTxt,boolean isTwoBtn) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_extra_text, null);
        TextView textView = (TextView) contentView.findViewById(R.id.extra_text);
        textView.setText(contetTxt);
        CustomAlertDialog customDialog;
        // True gives one left YES button and false one right CANCEL button; neither has a
        // callback, and the null title keeps the layout's own title text.
        if(isTwoBtn){
            customDialog = createDialog(context, context.getString(R.string.dialog_YES),
                    null, null, null, contentView);
        }else{
            customDialog =  createDialogWithTitle(context, null, null,
                    null, context.getString(R.string.dialog_CANCEL),null, contentView);
        }
        customDialog.show();
    }

    /**
     * Resolves the string resource and shows it through the one-button showMessage.
     */
    public static synchronized void showMessage(Context context, int id) {
        showMessage(context, context.getString(id));
    }

    /**
     * Resolves the resource id to text and delegates to showConfirmDialog.
     */
    public static synchronized void showConfirm(Context context, int id, DialogCallback confirmCallback,
                                                DialogCallback cancelCallback) {
        showConfirmDialog(context, context.getString(id), confirmCallback, cancelCallback);
    }

    /**
     * Builds the dialog without showing it; the title view keeps whatever the layout gives it.
     */
    private static synchronized CustomAlertDialog createDialog(Context context, String leftText, DialogCallback leftCallback,
                                                               String rightText, DialogCallback rightCallback, View contentLayout) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setLeftButton(leftText, leftCallback);
        dialog.setRightButton(rightText, rightCallback);
        dialog.setExtraView(contentLayout);
        return dialog;
    }

    private static synchronized CustomAlertDialog createDialogWithTitle(Context context, String title, String leftText, DialogCallback leftCallback,
                                                                        String rightText, DialogCallback rightCallback, View contentLayout) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        // A null or empty title leaves the layout's title text as it is.
        if (title != null && !"".equals(title)) {
            TextView title_text = (TextView) dialog.findViewById(R.id.title);
            title_text.setText(title);
        }
        dialog.setLeftButton(leftText, leftCallback);
        dialog.setRightButton(rightText, rightCallback);
        dialog.setExtraView(contentLayout);
        return dialog;
    }


}
