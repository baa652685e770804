/*
 * Base for screens whose layout has an app bar and a toolbar. onCreate inflates the layout from
 * getLayoutResId, finds both views, installs the toolbar as the support action bar titled by
 * getToolbarTitle, and shows the up arrow when isHomeAsUpEnabled says so. Pressing up runs
 * onBackPressed with a fade transition, and toggleAppBar slides the bar in or out.
 */
package com.quadedex.umarket.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.quadedex.umarket.R;

/**
 * A base class for activities containing a {@link Toolbar} in their layouts.
 */
public abstract class ToolbarActivity extends BaseTouchActivity {

  protected boolean appBarHidden = false;

  protected Toolbar toolbar;

  protected AppBarLayout appBarLayout;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());

    appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    // The hook runs before the null check below, so an override can receive null when the layout
    // lacks the toolbar id.
    onToolbarReady(toolbar);
    if (toolbar == null || appBarLayout == null) {
      throw new IllegalStateException("No toolbar");
    }
    // A tap anywhere on the toolbar, not only on its navigation icon, calls onNavigationClick,
    // which does nothing by default.
    toolbar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onNavigationClick();
      }
    });

    toolbar.setTitle(getToolbarTitle());
    // getSupportActionBar below returns the bar built from this toolbar only after this call
    // installs it.
    setSupportActionBar(toolbar);
    if (isHomeAsUpEnabled()) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      appBarLayout.setElevation(10.6f);
    }
  }


  public void onToolbarReady(Toolbar toolbar) {

  }

  /***
   * activity 是否开启返回支持
   */

  public boolean isHomeAsUpEnabled() {
    return false;
  }

   public void onNavigationClick() {

   }


  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  protected abstract int getLayoutResId();

  protected abstract String getToolbarTitle();

  /**
   * Moves the bar up by its own height when shown and back to 0 when hidden. For example, a 56px
   * bar goes to -56 and back. The flag flips at once, not when the animation ends.
   */
  protected void toggleAppBar() {
    ViewCompat.animate(appBarLayout).translationY(appBarHidden ? 0 : -appBarLayout.getHeight())
      .setInterpolator(new DecelerateInterpolator(2f)).start();
    appBarHidden = !appBarHidden;
  }
}
