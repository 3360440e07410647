/*
 * Butter Knife binding for FileTabActivity. The constructor finds the toolbar, tabs, pager and
 * root view inside a source view and writes them into the activity's package-visible fields.
 * unbind sets those fields back to null. The one-argument constructor uses the window's decor view
 * as the source.
 */
package com.belmera.fm.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmera.fm.R;
import com.belmera.fm.widget.SimpleToolbar;

/**
 * Binds FileTabActivity's four views by id; each view must exist in the layout.
 */
public class FileTabActivity_ViewBinding implements Unbinder {
  private FileTabActivity target;

  @UiThread
  public FileTabActivity_ViewBinding(FileTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileTabActivity_ViewBinding(FileTabActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // string names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", SimpleToolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FileTabActivity target = this.target;
    // Because target is cleared right after this check, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rootView = null;
  }
}
