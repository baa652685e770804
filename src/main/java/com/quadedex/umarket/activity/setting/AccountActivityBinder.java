/*
 * Fills AccountActivity's uid label, password label and update-password row from required ids in
 * source, so construction fails if any of them is missing or of the wrong type. unbind nulls those
 * three fields and the target. Only one call is allowed; a second throws IllegalStateException.
 */
package com.quadedex.umarket.activity.setting;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class AccountActivityBinder<T extends AccountActivity> implements Unbinder {
  protected T target;

  public AccountActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvUid = finder.findRequiredViewAsType(source, R.id.tvUid, "field 'mTvUid'", TextView.class);
    target.mTvPwd = finder.findRequiredViewAsType(source, R.id.tvPwd, "field 'mTvPwd'", TextView.class);
    target.mRlUpdatePwd = finder.findRequiredViewAsType(source, R.id.rlUpdatePwd, "field 'mRlUpdatePwd'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvUid = null;
    target.mTvPwd = null;
    target.mRlUpdatePwd = null;

    this.target = null;
  }
}
