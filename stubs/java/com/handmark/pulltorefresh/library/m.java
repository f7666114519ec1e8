// Stand-in for the pull-to-refresh library, written from this app's callers: the Orientation enum
// under its obfuscated name (a loading layout's constructor parameter).
package com.handmark.pulltorefresh.library;

public enum m {
    VERTICAL, HORIZONTAL
}
