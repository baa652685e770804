/*
 * Binds ConversationListFragment's toolbar and recycler view by id, failing at once if either is
 * absent or of another type. unbind nulls both and drops the target, so it can run only once per
 * binding.
 */
package com.quadedex.umarket.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class ConversationListFragmentUnbinder<T extends ConversationListFragment> implements Unbinder {
  protected T target;

  public ConversationListFragmentUnbinder(T target, Finder finder, Object source) {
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
