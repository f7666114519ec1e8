/*
 * Stand-in for the drop listener of the DragSortListView library (not served by any registry),
 * under the obfuscated name the project's code uses for it. Written from its callers only.
 */
package com.mobeta.android.dslv;

/**
 * Told where a dragged row was dropped: from is its position before the drag, to the position
 * under the finger when it was released. The listener reorders the adapter's data.
 */
public interface o {
    void drop(int from, int to);
}
