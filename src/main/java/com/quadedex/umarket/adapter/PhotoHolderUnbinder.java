/*
 * Fills PhotoHolder's image view from id ivPhoto, failing if it is absent or not an ImageView, and
 * clears it on unbind. A second unbind throws because the target is already null.
 */
package com.quadedex.umarket.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class PhotoHolderUnbinder<T extends PhotoAdapter.PhotoHolder> implements Unbinder {
  protected T target;

  public PhotoHolderUnbinder(T target, Finder finder, Object source) {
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
