/* Stand-in for the Giphy UI SDK 2.x (com.giphy.sdk:ui, not served here): a GIF, known by its id. */
package com.giphy.sdk.core.models;

public class Media {

    private final String id;

    public Media(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
