/*
 * Butter Knife binder for DailyRecommendHolder. bind creates a DailyRecommendHolderUnbinder, whose
 * constructor fills the holder's avatar view and which can later clear it.
 */
package com.quadedex.umarket.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DailyRecommendDialog$DailyRecommendHolder_ViewBinder
    implements ViewBinder<DailyRecommendDialog.DailyRecommendHolder> {
  @Override
  public Unbinder bind(Finder finder, DailyRecommendDialog.DailyRecommendHolder target, Object source) {
    return new DailyRecommendHolderUnbinder<>(target, finder, source);
  }
}
