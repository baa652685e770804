package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LookMeActivity$WhoLookedHolder_ViewBinder implements ViewBinder<LookMeActivity.WhoLookedHolder> {
  /**
   * Hands binding to WhoLookedHolderUnbinder; callers undo it through the returned
   * Unbinder.
   */
  @Override public Unbinder bind(Finder finder, LookMeActivity.WhoLookedHolder target, Object source) {
    return new WhoLookedHolderUnbinder<>(
      target, finder, source);
  }
}
