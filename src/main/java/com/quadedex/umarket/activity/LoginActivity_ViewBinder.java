/*
 * ButterKnife entry point for LoginActivity: bind passes target, finder and source to
 * LoginActivityBinder and returns it as the Unbinder.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    return new com.quadedex.umarket.activity.LoginActivityBinder<>(
      target, finder, source);
  }
}
