/*
 * Fills HomeFrament's eight view fields from the inflated layout and clears them on unbind. No
 * click listeners are bound, because the fragment declares no @OnClick methods and sets its
 * adapter listeners itself in init.
 */
package com.teldarel.change.tubiao.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldarel.change.tubiao.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeFrament_ViewBinding implements Unbinder {
  private HomeFrament target;

  @UiThread
  public HomeFrament_ViewBinding(HomeFrament target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing or the view is not of the
    // given class, so binding fails at once rather than leaving a field null.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.bg1 = Utils.findRequiredViewAsType(source, R.id.bg1, "field 'bg1'", ImageView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.ivjx = Utils.findRequiredViewAsType(source, R.id.ivjx, "field 'ivjx'", ImageView.class);
    target.ivjd = Utils.findRequiredViewAsType(source, R.id.ivjd, "field 'ivjd'", ImageView.class);
    target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);
    target.rv3 = Utils.findRequiredViewAsType(source, R.id.rv3, "field 'rv3'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as spent, so a repeat unbind fails at the check
    // above.
    this.target = null;

    target.topbar = null;
    target.bg1 = null;
    target.iv1 = null;
    target.rv1 = null;
    target.ivjx = null;
    target.ivjd = null;
    target.rv2 = null;
    target.rv3 = null;
  }
}
