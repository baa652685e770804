/*
 * ButterKnife entry point for FriendsActivity: bind passes target, finder and source to
 * FriendsActivityBinder and returns it as the Unbinder.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FriendsActivity_ViewBinder implements ViewBinder<FriendsActivity> {
  @Override public Unbinder bind(Finder finder, FriendsActivity target, Object source) {
    return new com.quadedex.umarket.activity.FriendsActivityBinder<>(
      target, finder, source);
  }
}
