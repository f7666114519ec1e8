// Stand-in for the pull-to-refresh library, written from this app's callers: the
// OnLastItemVisibleListener under its obfuscated name.
package com.handmark.pulltorefresh.library;

public interface h {
    /** Called when the list has scrolled to its last item and stopped. */
    void a();
}
