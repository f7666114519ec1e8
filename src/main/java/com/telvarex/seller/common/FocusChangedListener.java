/*
 * Callback that EditTextWithDelete calls after updating its own icons on a focus change.
 */
package com.telvarex.seller.common;

import android.view.View;

public abstract interface FocusChangedListener {
    /**
     * 焦点发生改变时调用
     */
    public abstract void onFocusChanged(View view, boolean focused);
}
