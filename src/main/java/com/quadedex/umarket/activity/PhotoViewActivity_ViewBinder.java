/*
 * Connects PhotoViewActivity to its view bindings. bind delegates to createUnbinder, which builds
 * a PhotoViewActivityBinder from the target, finder and source and returns it as the Unbinder.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoViewActivity_ViewBinder implements ViewBinder<PhotoViewActivity> {
  @Override
  public Unbinder bind(Finder finder, PhotoViewActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final PhotoViewActivity target,
      Object source) {
    return new PhotoViewActivityBinder<>(target, finder, source);
  }
}
