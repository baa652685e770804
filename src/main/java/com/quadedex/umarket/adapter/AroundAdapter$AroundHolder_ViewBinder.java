/*
 * Butter Knife view binder for AroundAdapter's row holder. bind hands the work to
 * AroundHolderUnbinder, which looks up the views and later clears them.
 */
package com.quadedex.umarket.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AroundAdapter$AroundHolder_ViewBinder implements ViewBinder<AroundAdapter.AroundHolder> {
  @Override
  public Unbinder bind(Finder finder, AroundAdapter.AroundHolder target, Object source) {
    return new AroundHolderUnbinder<>(target, finder, source);
  }
}
