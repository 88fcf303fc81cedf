/*
 * Connects DongTaiFragment to its inflated layout. The constructor fills the fragment's three
 * RecyclerView fields and routes the three More buttons to its onClick, and unbind undoes all of
 * it. The button views are kept in fields so that unbind can detach their listeners.
 */
package com.teldarel.change.tubiao.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldarel.change.tubiao.R;

public class DongTaiFragment_ViewBinding implements Unbinder {
  private DongTaiFragment target;

  private View newMoreView;
  private View starsMoreView;
  private View carMoreView;

  @UiThread
  public DongTaiFragment_ViewBinding(final DongTaiFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type, so the layout must contain all three lists.
    target.newList = Utils.findRequiredViewAsType(source, R.id.newList, "field 'newList'", RecyclerView.class);
    target.starsList = Utils.findRequiredViewAsType(source, R.id.starsList, "field 'starsList'", RecyclerView.class);
    target.carList = Utils.findRequiredViewAsType(source, R.id.carList, "field 'carList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.newMore, "method 'onClick'");
    newMoreView = view;
    // DebouncingOnClickListener passes a click on to doClick only when no other debounced click is
    // pending. A quick double tap therefore calls onClick once and requests one ad.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.starsMore, "method 'onClick'");
    starsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.carMore, "method 'onClick'");
    carMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DongTaiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as spent, so a repeat call fails at the check above
    // instead of running twice.
    this.target = null;

    target.newList = null;
    target.starsList = null;
    target.carList = null;

    // Removing each listener means the button views no longer reach the fragment through the
    // captured target after unbind.
    newMoreView.setOnClickListener(null);
    newMoreView = null;
    starsMoreView.setOnClickListener(null);
    starsMoreView = null;
    carMoreView.setOnClickListener(null);
    carMoreView = null;
  }
}
