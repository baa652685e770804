/*
 * ButterKnife entry point for LookMeActivity: bind passes target, finder and source to
 * LookMeActivityBinder and returns it as the Unbinder.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LookMeActivity_ViewBinder implements ViewBinder<LookMeActivity> {
  @Override public Unbinder bind(Finder finder, LookMeActivity target, Object source) {
    return new com.quadedex.umarket.activity.LookMeActivityBinder<>(
      target, finder, source);
  }
}
