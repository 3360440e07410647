/*
 * Callback for reporting a new path and for looking up a view by menu id.
 */
package com.belmera.fm.callback;

import android.view.View;

public interface OnMenuClickedListener {

    void notifyPathChanged(String newPath);

    View getViewById(int menuId);
}
