/*
 * Fills AroundHolder's six view fields by id from the row view, and clears them again on unbind.
 * The constructor looks up each view through the Finder as a required view of the stated type.
 * unbind nulls every field and the target reference, so it can run only once.
 */
package com.quadedex.umarket.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class AroundHolderUnbinder<T extends AroundAdapter.AroundHolder> implements Unbinder {
  protected T target;

  public AroundHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type. The quoted text names
    // the field in that error.
    target.mIvHeads = finder.findRequiredViewAsType(source, R.id.ivHeads, "field 'mIvHeads'", ImageView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvDistance = finder.findRequiredViewAsType(source, R.id.tvDistance, "field 'mTvDistance'", TextView.class);
    target.mTvMsg = finder.findRequiredViewAsType(source, R.id.tvMsg, "field 'mTvMsg'", TextView.class);
    target.mImageView = finder.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mBtnGreetings = finder.findRequiredViewAsType(source, R.id.btnGreetings, "field 'mBtnGreetings'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeads = null;
    target.mTvName = null;
    target.mTvDistance = null;
    target.mTvMsg = null;
    target.mImageView = null;
    target.mBtnGreetings = null;

    this.target = null;
  }
}
