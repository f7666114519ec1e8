/*
 * Forwards each text change of an EditTextWithDelete to that field's optional TextChangeListener.
 * After every change it refreshes the clear icon, so the icon shows only while there is text.
 */
package com.telvarex.seller.common;

import android.text.Editable;
import android.text.TextWatcher;

class ClearButtonWatcher implements TextWatcher {
    final EditTextWithDelete view;

    ClearButtonWatcher(EditTextWithDelete view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The icon is updated before the listener runs, so a listener already sees the icon
        // matching the new text.
        view.updateClearIcon();
        if (view.textListener != null)
            view.textListener.afterTextChange(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (view.textListener != null)
            view.textListener.beforeTextChange(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (view.textListener != null) {
            view.textListener.onTextChange(s, start, before, count);
        }
    }

}
