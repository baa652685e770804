/*
 * ButterKnife's binder for FateHolder: bind creates a FateHolderUnbinder, which fills the holder's
 * views, and returns it for later clearing.
 */
package com.quadedex.umarket.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FateFragment$FateHolder_ViewBinder implements ViewBinder<FateFragment.FateHolder> {
  @Override
  public Unbinder bind(Finder finder, FateFragment.FateHolder target, Object source) {
    return new FateHolderUnbinder<>(target, finder, source);
  }
}
