/*
 * Cuts the text of an EditText back to its first maxLen characters whenever an edit makes it
 * longer, and puts the cursor at the end.
 */
package com.company.xiangmu.news.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框的最大字数，超出的部分被截掉
 */
public class MaxLengthWatcher implements TextWatcher {
	private int maxLen;
	private EditText editText;

	public MaxLengthWatcher(int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			// Calling setText here fires afterTextChanged again, but the text is then exactly
			// maxLen long, so that second call does nothing. For example, with maxLen 10, pasting
			// to 13 characters keeps the first 10.
			editText.setText(s.subSequence(0, maxLen));
			editText.setSelection(maxLen);
		}
	}
}
