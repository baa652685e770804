/*
 * Binds PhotoViewActivity's mPhotoView to the PhotoView with id photo_view, and clears it in
 * unbind.
 */
package com.quadedex.umarket.activity;

import uk.co.senab.photoview.PhotoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class PhotoViewActivityBinder<T extends PhotoViewActivity> implements Unbinder {
  protected T target;

  public PhotoViewActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mPhotoView = finder.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoView = null;

    this.target = null;
  }
}
