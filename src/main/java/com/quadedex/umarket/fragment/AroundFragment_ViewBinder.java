/*
 * When ButterKnife binds AroundFragment, creates its unbinder from the given finder, target and
 * source.
 */
package com.quadedex.umarket.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AroundFragment_ViewBinder implements ViewBinder<AroundFragment> {
  @Override
  public Unbinder bind(Finder finder, AroundFragment target, Object source) {
    return new AroundFragmentUnbinder<>(target, finder, source);
  }
}
