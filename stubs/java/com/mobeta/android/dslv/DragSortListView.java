/*
 * Stand-in for com.mobeta.android.dslv.DragSortListView (DragSortListView library, not served by
 * any registry): a small working ListView that lets the user drag a row by its handle and tells a
 * drop listener (DropListener) where it went. Written from its callers only.
 *
 * The handle of a row is its child view with the id named "drag_handle" in the app's resources.
 * While drag is enabled, a touch that goes down on a visible handle asks startDrag(position,
 * flags, deltaX, deltaY) (subclasses may refuse a row there); if it agrees, the row follows the
 * finger, and on release the listener gets drop(from, to), to being the row position under the
 * finger (the first or last row when the finger is above or below them). Other touches, and all
 * touches while drag is disabled, are plain ListView touches (item clicks, scrolling).
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    /**
     * Told where a dragged row was dropped: from is its position before the drag, to the position
     * under the finger when it was released. The listener reorders the adapter's data.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private boolean dragEnabled = true;
    private final int handleId;

    /** Position of the row being dragged, or -1. */
    private int dragPosition = -1;
    private View dragView;
    private float downY;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleId = context.getResources().getIdentifier("drag_handle", "id",
                context.getPackageName());
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Starts dragging the row at position. deltaX and deltaY are the touch point inside the row.
     * Returns false (no drag) while drag is disabled or for a position that is not shown.
     */
    public boolean startDrag(int position, int dragFlags, int deltaX, int deltaY) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (!dragEnabled || row == null) {
            return false;
        }
        dragPosition = position;
        dragView = row;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && dragEnabled && handleId != 0) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            if (position != INVALID_POSITION) {
                View row = getChildAt(position - getFirstVisiblePosition());
                View handle = row.findViewById(handleId);
                if (handle != null && isVisibleIn(handle, row) && isInside(handle, x, y)
                        && startDrag(position, 0, x - row.getLeft(), y - row.getTop())) {
                    downY = ev.getY();
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition < 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            dragView.setTranslationY(ev.getY() - downY);
            break;
        case MotionEvent.ACTION_UP:
            int from = dragPosition;
            // the row goes back in place first, so that it does not hide the row under the finger
            endDrag();
            int to = positionAt((int) ev.getY());
            if (dropListener != null && to != INVALID_POSITION) {
                dropListener.drop(from, to);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            endDrag();
            break;
        default:
            break;
        }
        return true;
    }

    private void endDrag() {
        dragView.setTranslationY(0);
        dragView = null;
        dragPosition = -1;
    }

    /** Row position at height y; above the rows gives the first one, below them the last. */
    private int positionAt(int y) {
        if (getChildCount() == 0) {
            return INVALID_POSITION;
        }
        int position = pointToPosition(getWidth() / 2, y);
        if (position != INVALID_POSITION) {
            return position;
        }
        if (y < getChildAt(0).getTop()) {
            return getFirstVisiblePosition();
        }
        return getLastVisiblePosition();
    }

    /** Whether view and its parents up to row are all visible. */
    private boolean isVisibleIn(View view, View row) {
        for (View v = view; v != row; v = (View) v.getParent()) {
            if (v.getVisibility() != VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Whether the list point (x, y) lies on view, a descendant of one of the rows. */
    private boolean isInside(View view, int x, int y) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(view, rect);
        return rect.contains(x, y);
    }
}
