/*
 * Butter Knife view binder for UserDetailPhotoAdapter's photo holder. bind creates a
 * UserDetailPhotoHolderUnbinder, which looks up the holder's image view and clears it on unbind.
 */
package com.quadedex.umarket.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserDetailPhotoAdapter$PhotoHolder_ViewBinder implements ViewBinder<UserDetailPhotoAdapter.PhotoHolder> {
  @Override
  public Unbinder bind(Finder finder, UserDetailPhotoAdapter.PhotoHolder target, Object source) {
    return new UserDetailPhotoHolderUnbinder<>(target, finder, source);
  }
}
