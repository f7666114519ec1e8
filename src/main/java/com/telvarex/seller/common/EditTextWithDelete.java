/*
 * An EditText with an optional left icon taken from layout attributes and a clear icon on the
 * right while it holds text. ClearButtonWatcher calls updateClearIcon after each edit and forwards
 * edits to textListener. Losing focus removes both icons, and gaining focus redraws them by text
 * length. onTouchEvent empties the text when a finger lifts inside the clear icon's area, then
 * notifies clearListener.
 */
package com.telvarex.seller.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.telvarex.seller.R;
import com.telvarex.seller.util.LogUtils;

public class EditTextWithDelete extends EditText implements View.OnFocusChangeListener {
    private Drawable clearIcon;//清空图标
    private ClearListener clearListener;//清空监听
    private FocusChangedListener focusListener;//焦点改变监听
    TextChangeListener textListener;//文本变化监听
    private Context context;
    private Drawable leftIcon;//左图标

    public EditTextWithDelete(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public EditTextWithDelete(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        initAttributes(set);
    }

    public EditTextWithDelete(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.context = context;
        initAttributes(set);
    }

    /**
     * The left icon is kept in both branches; the clear icon appears only for non-empty text, so
     * an empty field has nothing to tap.
     */
    final void updateClearIcon() {
        if (length() == 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, clearIcon, null);
        }
    }

    /**
     * 从layout的attrs中读取参数
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // leftIcon is read from the MyImageView styleable; without attributes it stays null
            // and no left icon is drawn.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);
            leftIcon = a.getDrawable(R.styleable.MyImageView_leftIcon);
            a.recycle();
        }

        clearIcon = context.getResources().getDrawable(R.drawable.btn_delete);
        addTextChangedListener(new ClearButtonWatcher(this));
        // Focus changes update the icons and reach the listener given to setListener.
        setOnFocusChangeListener(this);
        // Sets the starting icons from the initial text length.
        updateClearIcon();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public FocusChangedListener getListener() {
        return this.focusListener;
    }

    public ClearListener getOnClearListener() {
        return this.clearListener;
    }

    public TextChangeListener getOnTextChangedListener() {
        return this.textListener;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        LogUtils.debug("devuser", "EditTextWithDelete onFocusChange");
        if (focused) {
            updateClearIcon();
        } else {
            // Removing all drawables also hides the left icon until focus returns or the text
            // changes.
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (this.focusListener != null) {
            this.focusListener.onFocusChanged(view, focused);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The clear fires once, when the finger lifts.
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int paddingRight = getTotalPaddingRight();

            // 被点击的位置在图标范围内?
            boolean tappedX = x > (getWidth() - paddingRight) && x < (getWidth() - getPaddingRight());
            int iconHeight = clearIcon.getBounds().height();
            int y = (int) event.getY();
            // Assumes the icon is centred vertically: height 100 and icon height 40 give offset
            // 30, so y must fall between 30 and 70.
            int offset = (getHeight() - iconHeight) / 2;
            boolean tappedY = y > offset && y < offset + iconHeight;
            if (tappedX && tappedY) {
                // setText triggers ClearButtonWatcher, which hides the clear icon before onClear
                // runs.
                this.setText("");
                if (clearListener != null) {
                    clearListener.onClear();
                }
            }
        }
        // The event always continues to EditText, even after a clear.
        return super.onTouchEvent(event);
    }

    public void setListener(FocusChangedListener listener) {
        this.focusListener = listener;
    }

    public void setOnClearListener(ClearListener clearlistener) {
        this.clearListener = clearlistener;
    }

    public void setOnTextChangedListener(TextChangeListener textchangelistener) {
        this.textListener = textchangelistener;
    }

}
