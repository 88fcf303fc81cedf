/*
 * Attaches SettingFragment.viewClick to the feedback, policy and layoutPrivacy views, which are
 * found by id in the source view. Each listener is a ButterKnife DebouncingOnClickListener, which
 * ignores rapid repeated clicks. Each view is kept in a field so unbind can detach its listener
 * later.
 */
package com.teldarel.change.tubiao.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldarel.change.tubiao.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Kept only so unbind can remove this view's listener; the same holds for the two fields below.
   */
  private View view7f0800db;

  private View view7f080138;

  private View view7f0801b7;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the message names
    // viewClick.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    view7f0800db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    view7f0801b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    view7f080138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here; otherwise the target is cleared and each listener is set to
    // null, so the views no longer call back into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0800db.setOnClickListener(null);
    view7f0800db = null;
    view7f0801b7.setOnClickListener(null);
    view7f0801b7 = null;
    view7f080138.setOnClickListener(null);
    view7f080138 = null;
  }
}
