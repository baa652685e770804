/*
 * Looks up the required tvVersionName text view in source and stores it in the activity's field.
 * unbind nulls that field and releases the activity, and it throws if the binding was already
 * cleared.
 */
package com.quadedex.umarket.activity.setting;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class AboutActivityBinder<T extends AboutActivity> implements Unbinder {
  protected T target;

  public AboutActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvVersionName = finder.findRequiredViewAsType(source, R.id.tvVersionName, "field 'tvVersionName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVersionName = null;

    this.target = null;
  }
}
