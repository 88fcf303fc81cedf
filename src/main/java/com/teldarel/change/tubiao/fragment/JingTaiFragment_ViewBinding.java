/*
 * Uses ButterKnife to fill JingTaiFragment's list field with the RecyclerView with id list found
 * in the source view; a missing view throws. unbind nulls both references and throws if the
 * bindings were already cleared.
 */
package com.teldarel.change.tubiao.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldarel.change.tubiao.R;

public class JingTaiFragment_ViewBinding implements Unbinder {
  private JingTaiFragment target;

  public JingTaiFragment_ViewBinding(JingTaiFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JingTaiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
