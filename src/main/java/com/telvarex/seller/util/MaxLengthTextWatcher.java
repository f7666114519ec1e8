/*
 * Caps an EditText at maxLength characters: when a change pushes the text past the limit it shows
 * a toast of prefix, limit and suffix, cuts the text to its first maxLength characters and
 * restores the cursor, clamped to the new end.
 */
package com.telvarex.seller.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.telvarex.seller.common.ViewUtils;

/**
 * 通用EditText最大字数限制
 *
 */
public class MaxLengthTextWatcher implements TextWatcher{
	private int maxLength = 0; //最大长度
	private EditText editText = null; //编辑框对象
	private Context context = null;   //上下文
	private String prefix;
	private String suffix;

	public MaxLengthTextWatcher(int maxLength, EditText editText,Context context,String prefix,String suffix) {
		this.maxLength = maxLength;
		this.editText = editText;
		this.context = context;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		Editable editable = editText.getText();
		int len = editable.length();

		if (len > maxLength) {
			ViewUtils.showToastMessage(context,prefix+maxLength+suffix);
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			String newStr = str.substring(0, maxLength);
			// setText fires onTextChanged again, but the new length equals maxLength, so the check
			// fails and there is no further recursion.
			editText.setText(newStr);
			editable = editText.getText();
			int newLen = editable.length();
			// Example: limit 10, a paste leaves 13 chars with the cursor at 13; the text becomes
			// 10 chars and the cursor moves to 10.
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			Selection.setSelection(editable, selEndIndex);
		}

	}

}
