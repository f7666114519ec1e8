// Stand-in for the pull-to-refresh library, written from this app's callers: the library's
// Mode enum under its obfuscated name (callers use g.BOTH; a loading layout takes the end it sits at).
package com.handmark.pulltorefresh.library;

public enum g {
    PULL_FROM_START, PULL_FROM_END, BOTH
}
