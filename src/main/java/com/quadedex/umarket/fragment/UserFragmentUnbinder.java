/*
 * Wires UserFragment's views by hand in the ButterKnife style: the constructor finds each required
 * view in source through the Finder, stores three of them in the fragment's fields and gives all
 * nine a debouncing click listener that calls target.listener. The views that only carry a
 * listener are kept in this class's own fields, so unbind can reach them later. unbind detaches
 * every listener, clears the fragment's fields and drops target, so it must run once, after the
 * constructor, when the fragment's views go away; a second call throws.
 */
package com.quadedex.umarket.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class UserFragmentUnbinder<T extends UserFragment> implements Unbinder {
  protected T target;

  private View headsView;

  private View followView;

  private View followersView;

  private View updateInfoView;

  private View photoView;

  private View privilegeView;

  private View monologueView;

  private View filtrateView;

  private View settingsView;

  /**
   * Each description string is what the Finder puts into its error when a required id is not in
   * source, so a layout without one of these ids fails here rather than later.
   */
  public UserFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'mName'", TextView.class);
    target.mVip = finder.findRequiredViewAsType(source, R.id.tvVip, "field 'mVip'", TextView.class);
    // ivHeads is both a field and a click target, so it is found once as a plain View and then
    // cast, instead of being looked up twice.
    view = finder.findRequiredView(source, R.id.ivHeads, "field 'mHeads' and method 'listener'");
    target.mHeads = finder.castView(view, R.id.ivHeads, "field 'mHeads'", ImageView.class);
    headsView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled on the main thread, so a double tap calls listener only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.listener(clickedView);
      }
    });
    // Views bound only to the listener are not stored on the fragment; this class keeps the sole
    // reference it needs for unbind.
    view = finder.findRequiredView(source, R.id.rlivFollow, "method 'listener'");
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.listener(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rlFollowers, "method 'listener'");
    followersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.listener(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.llUpdateUserInfo, "method 'listener'");
    updateInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.listener(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rlPhoto, "method 'listener'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.listener(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rlPrivilege, "method 'listener'");
    privilegeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.listener(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rlMonologue, "method 'listener'");
    monologueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.listener(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rlFiltrate, "method 'listener'");
    filtrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.listener(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rlSettings, "method 'listener'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.listener(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so it doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mName = null;
    target.mVip = null;
    target.mHeads = null;

    // Each listener's anonymous class holds target, so clearing the listeners stops these views
    // from keeping the fragment reachable.
    headsView.setOnClickListener(null);
    headsView = null;
    followView.setOnClickListener(null);
    followView = null;
    followersView.setOnClickListener(null);
    followersView = null;
    updateInfoView.setOnClickListener(null);
    updateInfoView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    privilegeView.setOnClickListener(null);
    privilegeView = null;
    monologueView.setOnClickListener(null);
    monologueView = null;
    filtrateView.setOnClickListener(null);
    filtrateView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;

    this.target = null;
  }
}
