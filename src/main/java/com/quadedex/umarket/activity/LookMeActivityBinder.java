/*
 * Binds LookMeActivity's list, open-VIP button and looked-count text to the ids recycler,
 * btnOpenVip and tvLookedSize, and clears all three in unbind.
 */
package com.quadedex.umarket.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class LookMeActivityBinder<T extends LookMeActivity> implements Unbinder {
  protected T target;

  public LookMeActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Typed as a plain RecyclerView, so the view with id recycler must be a RecyclerView or a
    // subclass of it, or the typed lookup fails.
    target.mRecycler = finder.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mOpenVip = finder.findRequiredViewAsType(source, R.id.btnOpenVip, "field 'mOpenVip'", Button.class);
    target.mSize = finder.findRequiredViewAsType(source, R.id.tvLookedSize, "field 'mSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycler = null;
    target.mOpenVip = null;
    target.mSize = null;

    this.target = null;
  }
}
