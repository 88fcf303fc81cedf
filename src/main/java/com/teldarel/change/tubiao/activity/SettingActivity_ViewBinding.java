/*
 * Binds SettingActivity's top bar and sends clicks on the feedback, policy and privacy rows to its
 * viewClick method. Each clickable view is kept in a field, so unbind can detach its listener. The
 * listeners use ButterKnife's debouncing, so a rapid second tap is ignored.
 */
package com.teldarel.change.tubiao.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldarel.change.tubiao.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These views are held only so unbind can remove the listeners; each anonymous listener captures
   * target, so leaving it attached would keep the activity reachable.
   */
  private View feedbackClick;
  private View policyClick;
  private View layoutPrivacyClick;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    // findRequiredView throws if the layout has no view with this id, so all three rows must exist
    // in the bound layout.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    feedbackClick = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread
    // re-enables clicks, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    policyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    layoutPrivacyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;

    // Listeners are removed before the references are dropped, which stops a late click from
    // calling viewClick on an activity that has already unbound.
    feedbackClick.setOnClickListener(null);
    feedbackClick = null;
    policyClick.setOnClickListener(null);
    policyClick = null;
    layoutPrivacyClick.setOnClickListener(null);
    layoutPrivacyClick = null;
  }
}
