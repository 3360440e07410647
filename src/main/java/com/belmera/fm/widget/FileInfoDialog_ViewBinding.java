/*
 * Binds FileInfoDialog's four text fields and btnCancel to the layout, attaches debounced click
 * listeners that call onClick for btnCancel and btnConfirm, and clears them in unbind. btnConfirm
 * is looked up only for its click handler, since the dialog has no field for it.
 */
package com.belmera.fm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmera.fm.R;

public class FileInfoDialog_ViewBinding implements Unbinder {
  private FileInfoDialog target;

  private View viewBtnCancel;

  private View viewBtnConfirm;

  @UiThread
  public FileInfoDialog_ViewBinding(final FileInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view is not a TextView.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'tvFileSize'", TextView.class);
    target.tvFileDate = Utils.findRequiredViewAsType(source, R.id.tvFileDate, "field 'tvFileDate'", TextView.class);
    target.tvFilePath = Utils.findRequiredViewAsType(source, R.id.tvFilePath, "field 'tvFilePath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This lookup is required too: a layout without btnConfirm makes binding fail.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onClick'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileInfoDialog target = this.target;
    // Throws when unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.tvFileSize = null;
    target.tvFileDate = null;
    target.tvFilePath = null;
    target.btnCancel = null;

    // Removes both listeners so later clicks on the detached views no longer reach the dialog.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
