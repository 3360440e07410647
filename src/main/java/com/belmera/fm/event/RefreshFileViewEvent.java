/*
 * Event carrying no data, so subscribers tell it apart only by its type.
 */
package com.belmera.fm.event;

public class RefreshFileViewEvent {

    public RefreshFileViewEvent() {
    }
}
