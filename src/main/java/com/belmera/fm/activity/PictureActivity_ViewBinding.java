/*
 * Assigns PictureActivity's annotated view fields by id from a root view, and clears them again in
 * unbind. The one-argument constructor searches the window's decor view, so it only works once the
 * content view has been set. Each lookup uses ButterKnife's findRequired helpers, which throw when
 * a view is missing or has the wrong type, so a layout without one of these ids fails at bind
 * time.
 */
package com.belmera.fm.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmera.fm.R;
import com.belmera.fm.widget.SimpleToolbar;

public class PictureActivity_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind. null marks the bindings as cleared.
     */
    private PictureActivity target;

    @UiThread
    public PictureActivity_ViewBinding(PictureActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PictureActivity_ViewBinding(PictureActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is absent or
        // not a SimpleToolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", SimpleToolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tvPickCount = Utils.findRequiredViewAsType(source, R.id.tvPickCount, "field 'tvPickCount'", TextView.class);
        target.btnCheckAll = Utils.findRequiredViewAsType(source, R.id.btnCheckAll, "field 'btnCheckAll'", TextView.class);
        target.editTitleView = Utils.findRequiredView(source, R.id.editTitleView, "field 'editTitleView'");
        target.editMenuView = Utils.findRequiredView(source, R.id.editMenuView, "field 'editMenuView'");
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the activity from referencing views from its old layout.
        target.toolbar = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.tvPickCount = null;
        target.btnCheckAll = null;
        target.editTitleView = null;
        target.editMenuView = null;
        target.rootView = null;
    }
}
