// Stand-in for the pull-to-refresh library, written from this app's callers: a vertical
// LinearLayout holding a loading row, the refreshable view and a loading row below it. Pulling
// down at the top (or up at the end) past a threshold and releasing starts a refresh, which
// lasts until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static enum Mode {
        /**
         * Only three modes exist here; the library also has DISABLED and MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public static enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public static enum AnimationStyle {
        ROTATE, FLIP
    }

    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A refresh listener told which end was pulled. */
    public static interface OnRefreshListener2<V extends View> {
        /** Pulled down at the top and released: refresh. */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** Pulled up at the end and released: load more. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public static interface OnLastItemVisibleListener {
        /** Called when the list has scrolled to its last item and stopped. */
        void onLastItemVisible();
    }

    /** The rows open by half the finger's travel. */
    private static final float FRICTION = 2.0f;

    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean releaseReady;
    private float initialX;
    private float initialY;
    private int pullDistance;
    private int touchSlop;
    private int pullThreshold;
    private OnRefreshListener<T> refreshListener;
    private OnRefreshListener2<T> refreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    /**
     * The style argument is ignored and both rows are plain labels, while the library uses it to
     * pick a rotating or flipping loading image.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release threshold is a fixed 48 dp here; the library uses the size of the loading
        // row itself.
        pullThreshold = (int) (48 * getResources().getDisplayMetrics().density);
        headerLayout = new LabelLoadingLayout(context, Mode.PULL_FROM_START);
        footerLayout = new LabelLoadingLayout(context, Mode.PULL_FROM_END);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
        currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last item at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The direction of the latest pull. */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
        refreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener2 = listener;
        refreshListener = null;
    }

    /** Ends a refresh and hides the loading row; does nothing when no refresh runs. */
    public final void onRefreshComplete() {
        // The row is hidden at once, where the library scrolls it back out of sight with an
        // animation.
        if (refreshing) {
            refreshing = false;
            hideLoadingRow(headerLayout);
            hideLoadingRow(footerLayout);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            initialY = event.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            checkStartDrag(event);
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(event);
                }
                if (beingDragged) {
                    pullEvent(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Releasing past the threshold starts a refresh even when no listener is set,
                    // and only onRefreshComplete() ends it; the library springs back instead when
                    // neither listener is set.
                    if (releaseReady) {
                        startRefresh();
                    } else {
                        hideLoadingRow(currentRow());
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void checkStartDrag(MotionEvent event) {
        if (refreshing) {
            return;
        }
        float dy = event.getY() - initialY;
        float dx = event.getX() - initialX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
            currentMode = Mode.PULL_FROM_START;
        } else if (dy < 0 && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
            currentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        beingDragged = true;
        releaseReady = false;
        initialY = event.getY();
        pullDistance = 0;
        currentRow().pullToRefresh();
    }

    private LoadingLayout currentRow() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    /** Opens the loading row by the pulled distance and switches its label at the threshold. */
    private void pullEvent(float y) {
        LoadingLayout row = currentRow();
        float moved = currentMode == Mode.PULL_FROM_END ? initialY - y : y - initialY;
        pullDistance = Math.max(0, Math.round(moved / FRICTION));
        row.setVisibility(VISIBLE);
        // The row grows in height and pushes the list down, while the library scrolls the whole
        // widget to reveal its header.
        row.getLayoutParams().height = pullDistance;
        row.requestLayout();
        row.onPull(pullDistance / (float) pullThreshold);
        boolean ready = pullDistance >= pullThreshold;
        if (ready != releaseReady) {
            releaseReady = ready;
            if (ready) {
                row.releaseToRefresh();
            } else {
                row.pullToRefresh();
            }
        }
    }

    private void startRefresh() {
        refreshing = true;
        releaseReady = false;
        LoadingLayout row = currentRow();
        row.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        row.requestLayout();
        row.refreshing();
        if (refreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                refreshListener2.onPullUpToRefresh(this);
            } else {
                refreshListener2.onPullDownToRefresh(this);
            }
        } else if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void hideLoadingRow(LoadingLayout row) {
        row.reset();
        row.setVisibility(GONE);
        row.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    }

    /** The loading row the widget shows: a label only, no image. */
    private static class LabelLoadingLayout extends LoadingLayout {
        LabelLoadingLayout(Context context, Mode mode) {
            super(context, mode, Orientation.VERTICAL, null);
        }

        @Override
        protected int getDefaultDrawableResId() {
            return 0;
        }

        @Override
        protected void onLoadingDrawableSet(Drawable drawable) {
        }

        @Override
        protected void onPullImpl(float scaleOfLayout) {
        }

        @Override
        protected void pullToRefreshImpl() {
        }

        @Override
        protected void refreshingImpl() {
        }

        @Override
        protected void releaseToRefreshImpl() {
        }

        @Override
        protected void resetImpl() {
        }
    }
}
