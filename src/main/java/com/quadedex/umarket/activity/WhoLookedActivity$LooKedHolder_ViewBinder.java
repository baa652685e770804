package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point; the LooKedHolder views are bound by LooKedHolderUnbinder.
 */
public final class WhoLookedActivity$LooKedHolder_ViewBinder implements ViewBinder<WhoLookedActivity.LooKedHolder> {
  @Override public Unbinder bind(Finder finder, WhoLookedActivity.LooKedHolder target, Object source) {
    return new LooKedHolderUnbinder<>(target, finder, source);
  }
}
