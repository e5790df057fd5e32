/*
 * Caps the length of a ContainsEmojiEditText by sharing state fields with it. beforeTextChanged
 * saves the cursor, and onTextChanged saves the new text. afterTextChanged cuts over-long text
 * back to maxChars characters and shows a toast.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

class EmojiLimitTextWatcher implements TextWatcher {

	final ContainsEmojiEditText editText;

	EmojiLimitTextWatcher(final ContainsEmojiEditText editText) {
		super();
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// The truncating setText below re-enters this method with overLimit set. Skipping the save
		// then keeps the cursor from the user's own edit, and the flag is cleared for the next
		// change.
		if (!this.editText.overLimit) {
			this.editText.cursorIndex = this.editText.getSelectionEnd();
		} else {
			this.editText.overLimit = false;
		}
		this.editText.inputText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.editText.lastText = s.toString();
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!StringUtils.isEmpty((CharSequence) this.editText.lastText)
				&& this.editText.exceedsLimit(this.editText.lastText)) {
			String message = String.format("超过%d字数限制",
					this.editText.maxChars);
			ToastUtils
					.showText(this.editText.context, message, 2000);
			this.editText.overLimit = true;
			this.editText.setText(this.editText.lastText.substring(0,
					this.editText.maxChars));
			try {
				// If the saved cursor lies past the end of the shortened text, setSelection can
				// throw; the exception is printed and the truncated text is kept.
				this.editText.setSelection(this.editText.cursorIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
