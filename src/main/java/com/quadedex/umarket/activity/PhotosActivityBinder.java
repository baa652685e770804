/*
 * Binds PhotosActivity's photo list and count label to the ids recycler and tvPhotoSize; unbind
 * nulls both and then the target.
 */
package com.quadedex.umarket.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class PhotosActivityBinder<T extends PhotosActivity> implements Unbinder {
  protected T target;

  public PhotosActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup is typed, so the view with id recycler must be a RecyclerView, and the view with
    // id tvPhotoSize must be a TextView.
    target.recycler = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mPhotoSize = finder.findRequiredViewAsType(source, R.id.tvPhotoSize, "field 'mPhotoSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.mPhotoSize = null;

    this.target = null;
  }
}
