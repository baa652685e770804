/*
 * Fills AroundFragment's five view fields from the given source by id and clears them again on
 * unbind. The constructor looks up each view with findRequiredViewAsType, so a missing id or a
 * view of another type fails binding at once instead of leaving a field null. unbind nulls the
 * same fields and then its own target, so a second call throws.
 */
package com.quadedex.umarket.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;
import com.github.nukc.stateview.StateView;

public class AroundFragmentUnbinder<T extends AroundFragment> implements Unbinder {
  protected T target;

  public AroundFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name only labels the error raised when this view is missing or has the
    // wrong type.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mStateView = finder.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", StateView.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mManySayhello = finder.findRequiredViewAsType(source, R.id.btnManySayhello, "field 'mManySayhello'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target can only mean unbind already ran, since the constructor always sets it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
    target.mToolbar = null;
    target.mManySayhello = null;

    this.target = null;
  }
}
