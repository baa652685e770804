/*
 * Binds PhotoPreviewActivity's viewPager to the ViewPager with id viewPager; unbind nulls it and
 * then the target.
 */
package com.quadedex.umarket.activity;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class PhotoPreviewActivityBinder<T extends PhotoPreviewActivity> implements Unbinder {
  protected T target;

  public PhotoPreviewActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the target is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;

    this.target = null;
  }
}
