/*
 * Finds FeedbackActivity's top bar, two text fields and banner container by id and assigns them to
 * its fields. It also connects the submit button to onViewClick through a debouncing listener that
 * ignores rapid repeated taps. unbind reverses both: it clears the fields and removes the button's
 * listener, and calling it twice throws.
 */
package com.teldarel.change.tubiao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldarel.change.tubiao.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Keeps the submit button so unbind can detach its listener later.
   */
  private View view7f080065;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no root given, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.etContent1 = Utils.findRequiredViewAsType(source, R.id.etContent1, "field 'etContent1'", EditText.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", FrameLayout.class);
    // A missing btnSubmit makes this lookup throw, naming onViewClick as the method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
    view7f080065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.etContent = null;
    target.etContent1 = null;
    target.bannerView = null;

    // Removing the listener drops the anonymous listener's hold on the activity through the
    // captured target.
    view7f080065.setOnClickListener(null);
    view7f080065 = null;
  }
}
