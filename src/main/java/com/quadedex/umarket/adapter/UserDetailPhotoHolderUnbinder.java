/*
 * Fills UserDetailPhotoAdapter.PhotoHolder's image view from id ivPhoto, failing if it is missing
 * or not an ImageView, and nulls it on unbind. Calling unbind twice throws IllegalStateException.
 */
package com.quadedex.umarket.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class UserDetailPhotoHolderUnbinder<T extends UserDetailPhotoAdapter.PhotoHolder> implements Unbinder {
  protected T target;

  public UserDetailPhotoHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'mPhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoto = null;

    this.target = null;
  }
}
