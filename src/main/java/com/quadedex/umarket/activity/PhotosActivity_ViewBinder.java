/*
 * Connects PhotosActivity to its view bindings. bind delegates to createUnbinder, which returns a
 * new PhotosActivityBinder made from the target, finder and source as the Unbinder.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotosActivity_ViewBinder implements ViewBinder<PhotosActivity> {
  @Override
  public Unbinder bind(Finder finder, PhotosActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final PhotosActivity target,
      Object source) {
    return new PhotosActivityBinder<>(target, finder, source);
  }
}
