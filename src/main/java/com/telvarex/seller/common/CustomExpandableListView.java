/*
 * An ExpandableListView whose constructors remove the group expand and collapse indicator, so
 * group rows draw no default arrow.
 */
package com.telvarex.seller.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/*** 去组标签显示 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideGroupIndicator();
    }

    public CustomExpandableListView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        hideGroupIndicator();
    }

    // 隐藏组控件
    private void hideGroupIndicator() {
        // Passing null means no indicator is drawn; the override below only forwards to the
        // parent.
        this.setGroupIndicator(null);
    }

    @Override
    public void setGroupIndicator(Drawable group) {
        super.setGroupIndicator(group);
    }

}
