/*
 * Recording dialog with a volume icon and an elapsed-time label; while recording, callers push
 * seconds and a volume level into it, and they can switch it to the cancel or too-short state.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 录音Dialog
 *
 */
public class VoiceDialog extends Dialog {

	/**
	 * 音量显示图标
	 */
	private ImageView volumeImage = null;
	/**
	 * 录音时间
	 */
	private TextView timeText = null;

	/**
	 * @param context 上下文
	 */
	public VoiceDialog(Context context) {
		super(context, R.style.MTransparentDialog);
		this.setContentView(R.layout.voice_dialog);
		volumeImage = (ImageView) findViewById(R.id.dialog_img);
		timeText = (TextView) findViewById(R.id.dialog_time);
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The dialog is not cancelable, so the back key does not close it; whoever shows it must
		// dismiss it.
		setCancelable(false);
	}

	@Override
	public void onAttachedToWindow() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		super.onAttachedToWindow();
	}

	public void setSeconds(int second) {
		// Shows the seconds followed by a double quote, so 12 is shown as 12 and a double quote.
		timeText.setText(second + "\"");
	}

	/**
	 * 设置音量等级
	 * 
	 * @param level 级别
	 */
	public void setVolumeLevel(int level) {
		// Levels map to four icons: below 1, 1 to 3, 4 to 6, and 7 or more. For example, level 5
		// shows btn_speech_sound_2.
		if (level < 1) {
			volumeImage.setImageResource(R.drawable.btn_speech_sound_0);
		} else if (level < 4) {
			volumeImage.setImageResource(R.drawable.btn_speech_sound_1);
		} else if (level < 7) {
			volumeImage.setImageResource(R.drawable.btn_speech_sound_2);
		} else {
			volumeImage.setImageResource(R.drawable.btn_speech_sound_3);
		}
	}

	/**
	 * 显示取消图标
	 */
	public void showCancelIcon() {
		volumeImage.setImageResource(R.drawable.btn_speech_sound_5);
	}

	
	/**
	 * 显示录音时间太短的提示
	 */
	public void showTooShortError() {
		timeText.setText("时间太短，录音失败");
	}

}
