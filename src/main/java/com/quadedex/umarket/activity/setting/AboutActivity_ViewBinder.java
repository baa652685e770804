/*
 * Implements ButterKnife's ViewBinder for AboutActivity. bind delegates to createBinding, which
 * builds an AboutActivityBinder that does the lookup and is returned as the Unbinder.
 */
package com.quadedex.umarket.activity.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutActivity_ViewBinder implements ViewBinder<AboutActivity> {
  @Override
  public Unbinder bind(Finder finder, AboutActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(final Finder finder, final AboutActivity target, Object source) {
    return new AboutActivityBinder<AboutActivity>(target, finder, source);
  }
}
