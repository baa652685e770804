/*
 * Wires a RegisterActivity to its layout. The constructor looks up seven required views through
 * the Finder and stores them in the activity's fields. Clicks on the login, boy and girl buttons
 * are routed to the activity's submit method. unbind reverses this once: it clears the fields,
 * removes the three listeners and drops the target, and a second call throws.
 */
package com.quadedex.umarket.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class RegisterActivityBinder<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * The three click-bound views are kept here so unbind can remove their listeners after the
   * activity's own fields are cleared.
   */
  private View loginView;

  private View boyView;

  private View girlView;

  /**
   * Each required lookup throws if the id is missing from source or the view has the wrong type,
   * so a layout lacking any of these seven ids fails here. The quoted strings only name the member
   * in that error.
   */
  public RegisterActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tv_age = finder.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'submit'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    loginView = view;
    // All three buttons call the same submit, so submit must tell them apart by the clicked view
    // it receives. The debouncing listener drops a repeat click that arrives in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
    target.ivRegisterBg = finder.findRequiredViewAsType(source, R.id.ivRegisterBg, "field 'ivRegisterBg'", ImageView.class);
    view = finder.findRequiredView(source, R.id.btnBoy, "field 'btnBoy' and method 'submit'");
    target.btnBoy = finder.castView(view, R.id.btnBoy, "field 'btnBoy'", ImageButton.class);
    boyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btnGirl, "field 'btnGirl' and method 'submit'");
    target.btnGirl = finder.castView(view, R.id.btnGirl, "field 'btnGirl'", ImageButton.class);
    girlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  /**
   * A null target marks a binding that was already cleared, so this may run only once per binder.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_age = null;
    target.recyclerView = null;
    target.btnLogin = null;
    target.ivRegisterBg = null;
    target.btnBoy = null;
    target.btnGirl = null;
    target.mToolbar = null;

    loginView.setOnClickListener(null);
    loginView = null;
    boyView.setOnClickListener(null);
    boyView = null;
    girlView.setOnClickListener(null);
    girlView = null;

    this.target = null;
  }
}
