/*
 * Fills PhotoAddHolder's image view from id ivPhotoAdd and clears it on unbind. A second unbind
 * throws because the target reference is already cleared.
 */
package com.quadedex.umarket.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class PhotoAddHolderUnbinder<T extends PhotoAdapter.PhotoAddHolder> implements Unbinder {
  protected T target;

  public PhotoAddHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mPhoto = finder.findRequiredViewAsType(source, R.id.ivPhotoAdd, "field 'mPhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoto = null;

    this.target = null;
  }
}
