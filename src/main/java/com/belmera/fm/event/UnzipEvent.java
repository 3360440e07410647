package com.belmera.fm.event;

/**
 * Posted on EventBus when an unzip ends; locationPath is the folder to open.
 */
public class UnzipEvent {

    private String locationPath;

    public UnzipEvent(String locationPath) {
        this.locationPath = locationPath;
    }

    public String getLocationPath() {
        return locationPath;
    }
}
