/*
 * Callback with one no-argument method per menu action, from send to check all.
 */
package com.belmera.fm.callback;

public interface MenuClickedListener {

    void clickSend();

    void clickCopy();

    void clickMove();

    void clickDelete();

    void clickMore();

    void clickCancel();

    void clickCheckAll();
}
