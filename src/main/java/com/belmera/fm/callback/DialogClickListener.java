/*
 * Callback for a dialog's confirm button, which passes the entered text, and its cancel button.
 */
package com.belmera.fm.callback;

public interface DialogClickListener {

    void onConfirmClicked(String input);

    void onCancelClicked();
}
