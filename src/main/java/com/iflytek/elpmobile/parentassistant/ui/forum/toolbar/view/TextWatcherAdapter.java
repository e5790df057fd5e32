/*
 * Shows the right compound drawable only while the field holds text. The constructor captures the
 * drawable once and applies the rule to the current text, and afterTextChanged applies it again
 * after every edit.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框右侧的按钮图标只在有文字时显示。图标取自构造时输入框已有的右侧图标（如布局中设置的）。
 */
class TextWatcherAdapter implements TextWatcher {

	final ComentEditText editText;
	private Drawable rightDrawable;

	TextWatcherAdapter(ComentEditText comentEditText) {
		editText = comentEditText;
		// Index 2 of getCompoundDrawables is the right side; if it is null at construction time,
		// updateRightDrawable does nothing for the life of this watcher.
		rightDrawable = comentEditText.getCompoundDrawables()[2];
		updateRightDrawable(comentEditText.getText());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 只在文字改完后处理
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 只在文字改完后处理
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateRightDrawable(s);
	}

	private void updateRightDrawable(CharSequence text) {
		if (rightDrawable == null) {
			return;
		}
		Drawable[] drawables = editText.getCompoundDrawables();
		Drawable right = text != null && text.length() > 0 ? rightDrawable : null;
		// The drawables are reset only when the right one actually changes, so a keystroke that
		// leaves text in the field does not call setCompoundDrawables again.
		if (drawables[2] != right) {
			editText.setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}
}
