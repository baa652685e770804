/*
 * Connects PaymentSucceedActivity to its view bindings. bind simply calls createUnbinder, which
 * returns a new PaymentSucceedActivityBinder built from the target, finder and source as the
 * Unbinder the caller holds.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PaymentSucceedActivity_ViewBinder implements ViewBinder<PaymentSucceedActivity> {
  @Override
  public Unbinder bind(Finder finder, PaymentSucceedActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final PaymentSucceedActivity target,
      Object source) {
    return new PaymentSucceedActivityBinder<>(target, finder, source);
  }
}
