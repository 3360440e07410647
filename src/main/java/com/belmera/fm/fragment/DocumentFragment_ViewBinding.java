/*
 * The constructor takes the fragment and its inflated root and fills the fragment's rv from that
 * root; unbind clears rv and forgets the fragment.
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
 * Binds DocumentFragment's list by id from the inflated layout; the view must exist in it.
 */
public class DocumentFragment_ViewBinding implements Unbinder {
  private DocumentFragment target;

  @UiThread
  public DocumentFragment_ViewBinding(DocumentFragment target, View source) {
    this.target = target;

    // Throws when the root has no view with id rv, or that view is not a RecyclerView, so a layout
    // change fails at binding time.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentFragment target = this.target;
    // The target is cleared before rv, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
