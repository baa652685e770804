/*
 * Connects PhotoPreviewActivity to its view bindings. bind delegates to createUnbinder, which
 * returns a new PhotoPreviewActivityBinder created from the target, finder and source as the
 * Unbinder to keep.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoPreviewActivity_ViewBinder implements ViewBinder<PhotoPreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, PhotoPreviewActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final PhotoPreviewActivity target,
      Object source) {
    return new PhotoPreviewActivityBinder<>(target, finder, source);
  }
}
