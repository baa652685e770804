/*
 * Binds the toolbar and recycler view of a WhoLookedActivity into its mToolbar and mRecyclerView
 * fields, and construction fails if either id is absent or of the wrong type. unbind nulls both
 * fields and may be called only once.
 */
package com.quadedex.umarket.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class WhoLookedActivityBinder<T extends WhoLookedActivity> implements Unbinder {
  protected T target;

  public WhoLookedActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
