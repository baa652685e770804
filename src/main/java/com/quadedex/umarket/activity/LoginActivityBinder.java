/*
 * Connects LoginActivity to its layout by filling the username and password fields. It sends
 * clicks on the login button, the sign-up button and the ll_wx_login view to one Onclick method.
 * unbind clears the two fields, removes all three listeners and refuses a second call.
 */
package com.quadedex.umarket.activity;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class LoginActivityBinder<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here so that unbind can remove their listeners; the
   * activity itself holds no reference to them.
   */
  private View loginView;

  private View signUpView;

  private View wxLoginView;

  public LoginActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEtUsername = finder.findRequiredViewAsType(source, R.id.et_username, "field 'mEtUsername'", AppCompatEditText.class);
    target.mEtPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", AppCompatEditText.class);
    // All three controls call the same Onclick with the clicked view, so Onclick can only tell
    // login, sign-up and ll_wx_login apart by that view.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'Onclick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sign_up, "method 'Onclick'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    // This target is looked up as a plain View, so any clickable layout with this id works.
    view = finder.findRequiredView(source, R.id.ll_wx_login, "method 'Onclick'");
    wxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here before touching any view, because target was nulled by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtUsername = null;
    target.mEtPassword = null;

    loginView.setOnClickListener(null);
    loginView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;

    this.target = null;
  }
}
