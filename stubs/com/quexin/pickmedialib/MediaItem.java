/*
 * Stand-in for the media pick library (not served): real files, media store and picker intents.
 */
package com.quexin.pickmedialib;

public class MediaItem {

    private final String path;
    private final String name;
    private final String time;

    public MediaItem(String path, String name, String time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /** Last modified, as yyyy-MM-dd HH:mm:ss. */
    public String getTime() {
        return time;
    }
}
