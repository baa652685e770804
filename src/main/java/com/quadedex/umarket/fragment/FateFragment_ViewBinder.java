/*
 * ButterKnife's binder for FateFragment: bind delegates every view lookup to a new
 * FateFragmentUnbinder and returns it.
 */
package com.quadedex.umarket.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FateFragment_ViewBinder implements ViewBinder<FateFragment> {
  @Override
  public Unbinder bind(Finder finder, FateFragment target, Object source) {
    return new FateFragmentUnbinder<>(target, finder, source);
  }
}
