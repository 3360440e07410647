/*
 * Butter Knife binding for FileViewActivity. The two-argument constructor finds the file list,
 * crumb list, root layout and toolbar inside the source view and assigns them to the activity's
 * fields. unbind sets them back to null and throws if it is called a second time.
 */
package com.belmera.fm.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmera.fm.R;
import com.belmera.fm.widget.SimpleToolbar;

/**
 * Binds FileViewActivity's four views by id; each view must exist in the layout.
 */
public class FileViewActivity_ViewBinding implements Unbinder {
  private FileViewActivity target;

  @UiThread
  public FileViewActivity_ViewBinding(FileViewActivity target) {
    // When no source view is given, the window's decor view is used.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileViewActivity_ViewBinding(FileViewActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.pathRv = Utils.findRequiredViewAsType(source, R.id.pathRv, "field 'pathRv'", RecyclerView.class);
    // rootView is checked as a LinearLayout here, matching the field's declared type. Any other
    // view class under that id throws.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", SimpleToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.pathRv = null;
    target.rootView = null;
    target.toolbar = null;
  }
}
