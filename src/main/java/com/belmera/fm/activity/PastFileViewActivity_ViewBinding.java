package com.belmera.fm.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmera.fm.R;

/**
 * Binds five views and gives the paste, root and close buttons one debounced click handler each;
 * each view must exist in the layout.
 */
public class PastFileViewActivity_ViewBinding implements Unbinder {
  private PastFileViewActivity target;

  private View btnPasteView;

  private View btnRootPathView;

  private View btnCloseView;

  @UiThread
  public PastFileViewActivity_ViewBinding(PastFileViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PastFileViewActivity_ViewBinding(final PastFileViewActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.pathRv = Utils.findRequiredViewAsType(source, R.id.pathRv, "field 'pathRv'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.copyTitleView = Utils.findRequiredViewAsType(source, R.id.copyTitleView, "field 'copyTitleView'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnPaste, "field 'btnPaste' and method 'onEditMenuClick'");
    target.btnPaste = Utils.castView(view, R.id.btnPaste, "field 'btnPaste'", TextView.class);
    btnPasteView = view;
    // DebouncingOnClickListener drops clicks that come while one is still being handled, which
    // keeps a fast double tap from pasting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditMenuClick(v);
      }
    });
    // btnRootPath and btnClose get click listeners but no field; only their references are kept so
    // unbind can detach them.
    view = Utils.findRequiredView(source, R.id.btnRootPath, "method 'onEditMenuClick'");
    btnRootPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onEditMenuClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditMenuClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PastFileViewActivity target = this.target;
    // Calling unbind twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.pathRv = null;
    target.rootView = null;
    target.copyTitleView = null;
    target.btnPaste = null;

    // Listeners are cleared so the views no longer point back to the finished activity.
    btnPasteView.setOnClickListener(null);
    btnPasteView = null;
    btnRootPathView.setOnClickListener(null);
    btnRootPathView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
