/*
 * Builds the pay-failure dialog. The Builder collects a title, a message or a custom content view,
 * and the text and DialogInterface listener for two buttons; create then inflates pay_fail_dialog,
 * fills those views and wires the clicks. Button presses reach the stored listeners through the
 * three small listener classes, which hold the builder and read its package-private listener
 * fields when clicked. Setters return the builder so they can be chained before create, and each
 * create call makes a new dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

public class PayFailDialog extends Dialog {

    public PayFailDialog(Context context) {
        super(context);
    }

    public PayFailDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View contentView;
        private RelativeLayout closeButton;
        /**
         * Package-private so the click listener classes in this package can read them when a
         * button is pressed.
         */
        OnClickListener positiveListener;
        OnClickListener negativeListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The casts here and in the other Res setters need the resource to be unstyled text, for
         * which getText returns a String.
         */
        public Builder setMessageRes(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitleRes(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButtonRes(int text, OnClickListener listener) {
            this.positiveText = (String) context.getText(text);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButtonRes(int text, OnClickListener listener) {
            this.negativeText = (String) context.getText(text);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Inflates the layout, attaches it to a dialog themed with MyDialog, then fills the views;
         * a null text hides its button, while a set text with a null listener shows the button
         * with no click handler.
         */
        public PayFailDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PayFailDialog dialog = new PayFailDialog(context, R.style.MyDialog);
            View layout = inflater.inflate(R.layout.pay_fail_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // The close button is always wired, and it reports a negative click through
            // negativeListener.
            closeButton = (RelativeLayout) layout.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(new CancelClickListener(this, dialog));
            // Without positive text the repay button is set to GONE, so it takes no space in the
            // layout.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.btn_repay)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.btn_repay)).setOnClickListener(new PositiveClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.btn_repay).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.btn_cancel)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.btn_cancel)).setOnClickListener(new NegativeClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }
            // A message takes priority: the custom content view is used only when no message is
            // set, and it replaces everything in the content container and fills it.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
