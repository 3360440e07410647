/*
 * The constructor looks up rv in the fragment's inflated root and stores it on the fragment;
 * unbind later nulls it so the fragment no longer holds the view.
 */
package com.belmera.fm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmera.fm.R;

/**
 * Binds PictureFragment's list by id from the inflated layout; the view must exist in it.
 */
public class PictureFragment_ViewBinding implements Unbinder {
  private PictureFragment target;

  @UiThread
  public PictureFragment_ViewBinding(PictureFragment target, View source) {
    this.target = target;

    // Throws when rv is absent from source or has the wrong type, rather than leaving the field
    // null.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureFragment target = this.target;
    // target is set to null before rv is cleared, so unbinding twice throws instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
