/*
 * Fills FateHolder's avatar, say-hi button, name and age-city views by id and nulls them on
 * unbind. A missing or mistyped view fails the constructor at once. Once unbind clears target,
 * calling it again throws IllegalStateException.
 */
package com.quadedex.umarket.fragment;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class FateHolderUnbinder<T extends FateFragment.FateHolder> implements Unbinder {
  protected T target;

  public FateHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvHeads = finder.findRequiredViewAsType(source, R.id.ivHeads, "field 'mIvHeads'", ImageView.class);
    target.mLike = finder.findRequiredViewAsType(source, R.id.like, "field 'mLike'", ImageButton.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mMsg = finder.findRequiredViewAsType(source, R.id.tvMsg, "field 'mMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeads = null;
    target.mLike = null;
    target.mTvName = null;
    target.mMsg = null;

    this.target = null;
  }
}
