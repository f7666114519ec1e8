/*
 * A pull-to-refresh list that draws a section header pinned over its top rows. setupList binds a
 * PinnedSectionOrderAdapter built over the static sections list. layoutHeader measures and lays
 * out the adapter's header view for a position, and dispatchDraw draws it after the rows, shifted
 * by headerOffset. PinnedSectionScrollListener receives this view and shares headerView,
 * headerOffset and headerVisible with it.
 */
package com.telvarex.seller.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PinnedSectionListView extends MyRefreshListView {

    /**
     * Static, so every instance's adapter is built over the same list object.
     */
    static List sections = new ArrayList();
    String lastSectionName = "";
    View headerView;
    boolean headerVisible;
    String logTag = "dev_PinnedSectionListView";
    private ListView listView;
    private Context context;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupList();
    }
    PinnedSectionOrderAdapter adapter;
    private AbsListView.OnScrollListener scrollListener = new PinnedSectionScrollListener(this);
    int headerOffset;

    /**
     * Synchronized on this view, so header layouts run one at a time.
     */
    synchronized void layoutHeader(int position) {
        TextView headerView = (TextView) adapter.getSectionView(position);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        int mode = View.MeasureSpec.getMode(lp.height);
        int size = View.MeasureSpec.getSize(lp.height);
        // EXACTLY is used when no other mode is found.
        int heightMode = View.MeasureSpec.EXACTLY;
        if (mode != View.MeasureSpec.UNSPECIFIED) {
            heightMode = mode;
        }
        int maxHeight = getHeight() - listView.getListPaddingTop() - listView.getListPaddingBottom();
        // Caps the header height at the list's inner height. For example, height 800 with top and
        // bottom padding 20 each gives 760: a size of 60 stays 60, and 900 becomes 760.
        if (size <= maxHeight)
            maxHeight = size;
        int heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, heightMode);
        // Width is the list width minus its left and right padding, forced EXACTLY so the header
        // spans the content area.
        headerView.measure(View.MeasureSpec.makeMeasureSpec(getWidth() - listView.getListPaddingLeft() - listView.getListPaddingRight(), MeasureSpec.EXACTLY), heightSpec);
        // Laying out at the origin lets dispatchDraw place the header with a canvas translate.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        this.headerView = headerView;
    }

    private void setupList() {
        headerVisible = false;
        adapter = new PinnedSectionOrderAdapter(this, context, sections);
        listView = getRefreshableView();
        listView.setAdapter(adapter);
    }

    /**
     * 绘制子视图后，在列表顶部绘制固定的分组标题
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View currentHeader = this.headerView;
        if (currentHeader != null) {
            int paddingLeft = this.listView.getListPaddingLeft();
            int paddingTop = this.listView.getListPaddingTop();
            canvas.save();
            // The clip keeps a header shifted by a negative headerOffset from drawing above the
            // list's top padding.
            canvas.clipRect(paddingLeft, paddingTop, paddingLeft + currentHeader.getWidth(),
                    paddingTop + currentHeader.getHeight());
            canvas.translate(paddingLeft, paddingTop + this.headerOffset);
            drawChild(canvas, currentHeader, getDrawingTime());
            canvas.restore();
            // Records that a header has been drawn at least once.
            this.headerVisible = true;
        }
    }


    /**
     * True while a laid-out section header is drawn over the rows.
     */
    boolean isHeaderPinned() {
        return headerView != null && headerVisible;
    }

}
