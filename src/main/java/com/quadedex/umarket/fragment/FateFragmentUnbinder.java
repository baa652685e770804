/*
 * Looks up the toolbar, recycler view, refresh layout and state view by id with
 * findRequiredViewAsType, which fails on a missing or mistyped view rather than leaving a field
 * null. unbind clears the same four fields and drops target, so a second call throws
 * IllegalStateException.
 */
package com.quadedex.umarket.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;
import com.github.nukc.stateview.StateView;

/**
 * Fills the four views used by FateFragment; the fragment's onDestroyView() releases them through unbind.
 */
public class FateFragmentUnbinder<T extends FateFragment> implements Unbinder {
  protected T target;

  public FateFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mStateView = finder.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", StateView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mStateView = null;

    this.target = null;
  }
}
