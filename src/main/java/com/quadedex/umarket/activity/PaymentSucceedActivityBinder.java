/*
 * Binds PaymentSucceedActivity's boxOk field to the SmoothCheckBox with id boxOk and clears it
 * again in unbind.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;
import com.quadedex.umarket.view.widgets.SmoothCheckBox;

public class PaymentSucceedActivityBinder<T extends PaymentSucceedActivity> implements Unbinder {
  protected T target;

  public PaymentSucceedActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.boxOk = finder.findRequiredViewAsType(source, R.id.boxOk, "field 'boxOk'", SmoothCheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check runs first, so a repeated unbind fails without side effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.boxOk = null;

    this.target = null;
  }
}
