/*
 * Callback that EditTextWithDelete invokes after its clear icon has emptied the text.
 */
package com.telvarex.seller.common;

public abstract interface ClearListener {
    /**
     * 清除后发生的事件
     */
    public abstract void onClear();
}
