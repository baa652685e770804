/*
 * Wires GiveCostActivity by filling its VIP image and phone fields and sending taps on btnSubmit
 * to GiveCostOnclick. unbind reverses both the field assignments and the listener, and may run
 * only once.
 */
package com.quadedex.umarket.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class GiveCostActivityBinder<T extends GiveCostActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can detach the click listener, because the activity keeps no field
   * for the submit button.
   */
  private View submitView;

  public GiveCostActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mIvVipImg = finder.findRequiredViewAsType(source, R.id.ivVipImg, "field 'mIvVipImg'", ImageView.class);
    target.mPhone = finder.findRequiredViewAsType(source, R.id.edPhone, "field 'mPhone'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.btnSubmit, "method 'GiveCostOnclick'");
    submitView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a fast double tap
    // produces a single GiveCostOnclick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.GiveCostOnclick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvVipImg = null;
    target.mPhone = null;

    // Clearing the listener drops the anonymous class's reference to target, so the view no longer
    // keeps the activity reachable.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
