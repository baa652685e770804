/*
 * Binds WhoLookedActivity: bind passes target, finder and source to a new WhoLookedActivityBinder
 * and returns it as the Unbinder.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WhoLookedActivity_ViewBinder implements ViewBinder<WhoLookedActivity> {
  @Override public Unbinder bind(Finder finder, WhoLookedActivity target, Object source) {
    return new WhoLookedActivityBinder<>(target, finder, source);
  }
}
