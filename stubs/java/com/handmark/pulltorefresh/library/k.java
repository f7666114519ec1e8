// Stand-in for the pull-to-refresh library, written from this app's callers: the two-way
// OnRefreshListener2 under its obfuscated name.
package com.handmark.pulltorefresh.library;

public interface k {
    /** Pulled down at the top and released: refresh. */
    void a(PullToRefreshBase refreshView);

    /** Pulled up at the end and released: load more. */
    void b(PullToRefreshBase refreshView);
}
