/*
 * Optional callbacks that ClearButtonWatcher forwards, with the same arguments, from an
 * EditTextWithDelete's TextWatcher events. afterTextChange runs after the clear icon has been
 * updated.
 */
package com.telvarex.seller.common;

import android.text.Editable;

public abstract interface TextChangeListener {
    /**
     * 文本编辑之后调用
     */
    public abstract void afterTextChange(Editable s);

    /**
     * 文本编辑之前调用
     */
    public abstract void beforeTextChange(CharSequence s, int start, int count,
                                          int after);
    /**
     * 文本发生改变时调用
     */
    public abstract void onTextChange(CharSequence s, int start, int before,
                                      int count);

}
