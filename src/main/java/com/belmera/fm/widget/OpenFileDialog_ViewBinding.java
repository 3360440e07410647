/*
 * Attaches a debounced click listener to each of the five buttons in the open-file layout, all
 * forwarding to OpenFileDialog.onClick, and removes them in unbind. No dialog fields are assigned,
 * so the binding keeps only the button views it must later clear.
 */
package com.belmera.fm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmera.fm.R;

public class OpenFileDialog_ViewBinding implements Unbinder {
  private OpenFileDialog target;

  /**
   * One reference per button, held only so unbind can detach its listener.
   */
  private View viewBtnCancel;

  private View viewBtnTxt;

  private View viewBtnVideo;

  private View viewBtnAudio;

  private View viewBtnImage;

  @UiThread
  public OpenFileDialog_ViewBinding(final OpenFileDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the same holds for each button below.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    viewBtnCancel = view;
    // Debouncing means a quick double tap does not call onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTxt, "method 'onClick'");
    viewBtnTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVideo, "method 'onClick'");
    viewBtnVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAudio, "method 'onClick'");
    viewBtnAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnImage, "method 'onClick'");
    viewBtnImage = view;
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
    // Fails on a second call. There are no target fields to null, so clearing the reference and
    // the listeners is all that remains.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnTxt.setOnClickListener(null);
    viewBtnTxt = null;
    viewBtnVideo.setOnClickListener(null);
    viewBtnVideo = null;
    viewBtnAudio.setOnClickListener(null);
    viewBtnAudio = null;
    viewBtnImage.setOnClickListener(null);
    viewBtnImage = null;
  }
}
