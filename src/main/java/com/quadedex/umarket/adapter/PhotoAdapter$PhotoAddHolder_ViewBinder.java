/*
 * Butter Knife view binder for PhotoAdapter's add-photo tile holder. bind creates a
 * PhotoAddHolderUnbinder, which sets the tile's image view and later clears it.
 */
package com.quadedex.umarket.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoAdapter$PhotoAddHolder_ViewBinder implements ViewBinder<PhotoAdapter.PhotoAddHolder> {
  @Override
  public Unbinder bind(Finder finder, PhotoAdapter.PhotoAddHolder target, Object source) {
    return new PhotoAddHolderUnbinder<>(target, finder, source);
  }
}
