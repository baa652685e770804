/*
 * Fills the six view fields of a WhoLookedActivity.LooKedHolder row: the avatar, name, time, city,
 * say-hi button and age. unbind sets them back to null. The bound views come from source, which is
 * the object the finder searches.
 */
package com.quadedex.umarket.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class LooKedHolderUnbinder<T extends WhoLookedActivity.LooKedHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup is a required one and fails if its id is missing, so the row layout must contain
   * all six ids.
   */
  public LooKedHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvCity = finder.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mBtnSayHi = finder.findRequiredViewAsType(source, R.id.btn_say_hi, "field 'mBtnSayHi'", Button.class);
    target.mTvAge = finder.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call: target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvCity = null;
    target.mBtnSayHi = null;
    target.mTvAge = null;

    this.target = null;
  }
}
