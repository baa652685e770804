package com.quadedex.umarket.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point for UserFragment; the lookups happen in UserFragmentUnbinder.
 */
public final class UserFragment_ViewBinder implements ViewBinder<UserFragment> {
  @Override
  public Unbinder bind(Finder finder, UserFragment target, Object source) {
    return new UserFragmentUnbinder<>(target, finder, source);
  }
}
