/*
 * Butter Knife view binder for PhotoAdapter's photo holder. bind creates a PhotoHolderUnbinder,
 * which looks up the holder's image view and later clears it.
 */
package com.quadedex.umarket.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoAdapter$PhotoHolder_ViewBinder implements ViewBinder<PhotoAdapter.PhotoHolder> {
  @Override
  public Unbinder bind(Finder finder, PhotoAdapter.PhotoHolder target, Object source) {
    return new PhotoHolderUnbinder<>(target, finder, source);
  }
}
