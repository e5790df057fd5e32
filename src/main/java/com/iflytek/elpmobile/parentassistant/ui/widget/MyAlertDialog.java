/*
 * Activity used as an input or message box that the caller configures through intent extras and
 * reads back through setResult. In normal mode the user edits text, and ok returns RESULT_OK with
 * result 1 and the trimmed text. When a "content" extra is given, that text is shown read-only and
 * the cancel button is hidden. Cancel, and any touch no view consumed, return RESULT_CANCELED with
 * the text. An integer "pos" extra is echoed back so the caller can tell which item the dialog was
 * for.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji.EmojiManager;
import com.iflytek.elpmobile.parentassistant.ui.home.view.ContainsEmojiEditText;
import com.iflytek.elpmobile.parentassistant.utils.TextValidator;

/**
 * 自动以弹出提示框
 *
 */
public class MyAlertDialog extends Activity{
	private ContainsEmojiEditText editText;
	private Button cancelButton;
	private Button okButton;
	private TextView signFlag;
	private LinearLayout tipsLayout;
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		editText = (ContainsEmojiEditText) findViewById(R.id.edit);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.btn_ok);
		signFlag = (TextView) findViewById(R.id.sign_flag);
		tipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
		String okString = getIntent().getStringExtra("okString");
		String hintString = getIntent().getStringExtra("hintString");
		String tipsString = getIntent().getStringExtra("tipsString");
		String tempString = getIntent().getStringExtra("tempString");
		content = getIntent().getStringExtra("content");
		if(tipsString!=null){
			tipsLayout.setVisibility(View.VISIBLE);
			signFlag.setText(tipsString);
		}
		
		// Content mode: the text is shown with emoji spans and cannot be edited, the tips area is
		// shown, and only the confirm button remains.
		if(content!=null){
			editText.setText(EmojiManager.getInstance().buildSpannable(this, content));
			okButton.setText("确认");
			tipsLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			editText.setEnabled(false);
		}else{
			editText.setEnabled(true);
		}
		
		// These optional extras are applied after the mode setup, so okString overrides the
		// default label and tempString replaces any content text.
		if(okString!=null)okButton.setText(okString);
		if(hintString!=null)editText.setHint(hintString);
		if(tempString!=null)editText.setText(EmojiManager.getInstance().buildSpannable(this, tempString));
		
		InputFilter[] filters = new InputFilter[] { TextValidator.CHAR_FILTER };
		editText.setFilters(filters);
	}
	
	public void ok(View v){
		// Whitespace-only input counts as empty: a toast is shown and the activity stays open.
		if(editText.getText().toString().trim().length()<=0){
			ToastUtils.showText(this, "输入内容不能为空", Toast.LENGTH_SHORT);
		}else{
			int pos = getIntent().getIntExtra("pos",-1);
			// pos is added to the result only when the caller supplied a non-negative value; the
			// default is -1.
			if(pos>-1){
				setResult(RESULT_OK, new Intent().putExtra("pos", pos).putExtra("result", 1).putExtra("edittext", editText.getText().toString().trim()));
			}else{
				setResult(RESULT_OK, new Intent().putExtra("result", 1).putExtra("edittext", editText.getText().toString().trim()));
			}
			finish();
		}
		
	}
	
	public void cancel(View v){
		int pos = getIntent().getIntExtra("pos",-1);
		// Unlike ok, this always includes pos, which is -1 when the caller supplied none.
		setResult(RESULT_CANCELED, new Intent().putExtra("pos", pos).putExtra("edittext", editText.getText().toString().trim()));
		finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pos = getIntent().getIntExtra("pos",-1);
		setResult(RESULT_CANCELED, new Intent().putExtra("pos", pos).putExtra("edittext", editText.getText().toString().trim()));
		finish();
		return true;
	}

	/**
	 * Counts characters from 0 to 255 as width 1 and every other character as width 2; for
	 * example, "a中" gives 1 + 2 = 3. The loop advances one char at a time, so a surrogate pair is
	 * counted twice: 4 in total. A null value throws NullPointerException.
	 */
	public static int getStringWidth(String value) {

		int valueLength = 0;

		for (int i = 0; i < value.length(); i++) {

			int codePoint = Character.codePointAt(value, i);

			// code points 0-255 count as one, everything else as two
			if (codePoint >= 0 && codePoint <= 255) {

				valueLength += 1;

			} else {

				valueLength += 2;

			}

		}
		return valueLength;
	}

}
