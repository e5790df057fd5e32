/*
 * Builds a themed dialog from an inflated layout with a title, a message area, a text field and up
 * to two buttons. Builder collects text, listeners and an optional custom view through chained
 * setters. create() then inflates the layout, fills it, and routes button clicks through
 * PositiveClickListener and NegativeClickListener. Those call the stored DialogInterface listeners
 * with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. getAccuseText reads the text field that
 * create() looked up, so it must only be called after create(), and create() returns the dialog
 * without showing it.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

/**
 * Plain Dialog subclass; all layout and wiring is done in Builder.create().
 */
public class AccuseDialog extends Dialog {

    public AccuseDialog(Context context) {
        super(context);
    }

    public AccuseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds settings until create() runs; every setter returns this so calls can be chained, and a
     * later call to the same setter overwrites the earlier value.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View customView;
        private RelativeLayout layout;
        /**
         * Assigned by create(); null before that, and replaced by the new dialog's field if
         * create() is called again.
         */
        private EditText accuseEditText;

        /**
         * Package-private because PositiveClickListener and NegativeClickListener read these
         * through the builder at click time, so a listener set after create() is the one that
         * runs.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource must resolve to a plain String, because getText returns a CharSequence
            // and the cast needs a String.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Returns the typed text, or null when StringUtils.isEmpty judges it empty, so callers
         * test for null rather than an empty string.
         */
        public String getAccuseText() {

            if (!StringUtils.isEmpty((CharSequence) accuseEditText.getText().toString())) {
                return accuseEditText.getText().toString();
            }
            else {
                return null;
            }

        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCustomView(View v) {
            customView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public AccuseDialog create() {

            // Looks up the layout inflater system service by its name string.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            // Each call makes a new dialog with the R.style.MyDialog theme.
            final AccuseDialog dialog = new AccuseDialog(context, R.style.MyDialog);
            // Inflated without a parent, so addContentView gives it full width and content height.
            View layout = inflater.inflate(R.layout.accuse_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // Kept so getAccuseText can read what the user typed.
            accuseEditText = (EditText) layout.findViewById(R.id.et_accuse);
            // A button with no text is hidden. A button with text but no listener is shown, but no
            // click listener is attached to it here.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.btn_repay)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.btn_repay)).setOnClickListener(new PositiveClickListener(this, dialog));
                }
            }
            else {
                layout.findViewById(R.id.btn_repay).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.btn_cancel)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.btn_cancel)).setOnClickListener(new NegativeClickListener(this, dialog));
                }
            }
            else {
                layout.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }
            // A message takes priority over customView; the custom view replaces the content
            // container's children only when no message was set, and fills that container.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }
            else if (customView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            // Returned unshown; the caller decides when to call show().
            return dialog;
        }

    }
}
