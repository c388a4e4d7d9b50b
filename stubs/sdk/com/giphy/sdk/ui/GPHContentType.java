/* Stand-in for the Giphy UI SDK 2.x (com.giphy.sdk:ui, not served here): the kind of content picked. */
package com.giphy.sdk.ui;

public enum GPHContentType {
    gif
}
