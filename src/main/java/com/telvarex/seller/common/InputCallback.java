/*
 * Receives the trimmed, non-blank text that ConfirmClickListener accepts from an EditDialog.
 */
package com.telvarex.seller.common;

public interface InputCallback {
    public void onInput(String inputValue);
}
