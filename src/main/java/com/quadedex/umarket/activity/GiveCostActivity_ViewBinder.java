/*
 * ButterKnife entry point for GiveCostActivity: bind passes target, finder and source to
 * GiveCostActivityBinder and returns it as the Unbinder.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GiveCostActivity_ViewBinder implements ViewBinder<GiveCostActivity> {
  @Override public Unbinder bind(Finder finder, GiveCostActivity target, Object source) {
    return new com.quadedex.umarket.activity.GiveCostActivityBinder<>(
      target, finder, source);
  }
}
