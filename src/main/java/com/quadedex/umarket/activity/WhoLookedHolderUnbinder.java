/*
 * Binds the ivHead image of one LookMeActivity.WhoLookedHolder row and clears it in unbind.
 */
package com.quadedex.umarket.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class WhoLookedHolderUnbinder<T extends LookMeActivity.WhoLookedHolder> implements Unbinder {
  protected T target;

  public WhoLookedHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvHead = finder.findRequiredViewAsType(source, R.id.ivHead, "field 'mIvHead'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Called twice, unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHead = null;

    this.target = null;
  }
}
