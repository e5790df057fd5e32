/*
 * Centered, untitled confirm/cancel dialog built from the register_hint_dialog layout. The
 * constructor inflates the layout and routes both buttons to the dialog's own onClick. Callers
 * attach a ConfirmListener through setConfirmListener, and on confirm that listener runs before
 * the dialog dismisses itself. Cancel only dismisses, and touching outside never closes it.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

public class HintDialog extends Dialog implements View.OnClickListener {
	private View contentView;
	private TextView confirmButton;
	private TextView cancelButton;

	private ConfirmListener confirmListener;
	private Context context;

	public HintDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		// This is requested before initView calls setContentView, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
	}

	private void initView() {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.register_hint_dialog, null);
		setContentView(contentView);
		setCanceledOnTouchOutside(false);

		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// WRAP_CONTENT on both axes sizes the window to the inflated layout instead of the theme's
		// default width.
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
		cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// With no listener set, confirm behaves exactly like cancel and only dismisses.
			if (confirmListener != null) {
				confirmListener.onConfirm();
			}
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface ConfirmListener {
		void onConfirm();
	}
}
