/*
 * Binds and clears a DailyRecommendHolder's avatar view. The constructor looks up iv_avatar as a
 * required ImageView and stores it in the holder. unbind sets it back to null and drops the
 * holder, so a second unbind throws.
 */
package com.quadedex.umarket.view;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class DailyRecommendHolderUnbinder<T extends DailyRecommendDialog.DailyRecommendHolder> implements Unbinder {
  protected T target;

  public DailyRecommendHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;

    this.target = null;
  }
}
