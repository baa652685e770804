/*
 * Connects PayActivity to its view bindings. bind delegates to createUnbinder, which builds a
 * PayActivityBinder from the target, finder and source and returns it as the Unbinder the caller
 * keeps to release those bindings.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayActivity_ViewBinder implements ViewBinder<PayActivity> {
  @Override
  public Unbinder bind(Finder finder, PayActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final PayActivity target, Object source) {
    return new PayActivityBinder<>(target, finder, source);
  }
}
