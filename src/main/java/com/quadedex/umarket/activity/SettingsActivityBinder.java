/*
 * Binds five views in a SettingsActivity layout (account, customer, update, about and exit) so
 * that a click on any of them calls the activity's single listener(View) method. None of these
 * views is stored in the activity itself. unbind removes the five listeners and releases the
 * target, and it throws if called a second time.
 */
package com.quadedex.umarket.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class SettingsActivityBinder<T extends SettingsActivity> implements Unbinder {
  protected T target;

  /**
   * Each bound view is held only so unbind can detach its listener; the activity never sees these
   * references.
   */
  private View accountView;

  private View customerView;

  private View updateView;

  private View aboutView;

  private View exitView;

  public SettingsActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names only the method because no field receives this view; a missing id
    // makes the lookup throw with that text.
    view = finder.findRequiredView(source, R.id.rlAccount, "method 'listener'");
    accountView = view;
    // listener gets the clicked view, so it must branch on its id to know which of the five was
    // pressed. Quick repeat clicks are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.listener(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rlCustomer, "method 'listener'");
    customerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.listener(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rlUpdate, "method 'listener'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.listener(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAbout, "method 'listener'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.listener(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btnExit, "method 'listener'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.listener(clicked);
      }
    });
  }

  /**
   * A null target means unbind already ran. Listeners are cleared before the target is dropped.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    accountView.setOnClickListener(null);
    accountView = null;
    customerView.setOnClickListener(null);
    customerView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    exitView.setOnClickListener(null);
    exitView = null;

    this.target = null;
  }
}
