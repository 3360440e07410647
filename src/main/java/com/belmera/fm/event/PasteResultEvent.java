/*
 * Event object holding a single success flag for a finished paste, set through the constructor or
 * the setter.
 */
package com.belmera.fm.event;

public class PasteResultEvent {

    private boolean isSuccess;

    public PasteResultEvent() {
    }

    public PasteResultEvent(boolean flag) {
        this.isSuccess = flag;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
