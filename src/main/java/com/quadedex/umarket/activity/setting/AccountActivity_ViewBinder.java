/*
 * Implements ButterKnife's ViewBinder for AccountActivity. bind delegates to createBinding, which
 * constructs an AccountActivityBinder that performs the lookups and is returned as the Unbinder.
 */
package com.quadedex.umarket.activity.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountActivity_ViewBinder implements ViewBinder<AccountActivity> {
  @Override
  public Unbinder bind(Finder finder, AccountActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(final Finder finder, final AccountActivity target, Object source) {
    return new AccountActivityBinder<AccountActivity>(target, finder, source);
  }
}
