/*
 * Binds one chat row's avatar, time, text, picture, warning view and progress bar into a
 * ChatHolder's fields, and unbind clears them. Each lookup throws with the field name if the view
 * is missing, and all but warn also throw on a type mismatch. Calling unbind a second time throws.
 */
package com.quadedex.umarket.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class CustomChatHolderUnbinder<T extends CustomChatActivity.ChatAdapter.ChatHolder> implements Unbinder {
  protected T target;

  public CustomChatHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvContent = finder.findRequiredViewAsType(source, R.id.iv_content, "field 'mIvContent'", ImageView.class);
    // warn is looked up as a plain View, with no type check.
    target.warn = finder.findRequiredView(source, R.id.warn, "field 'warn'");
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mTvTime = null;
    target.mTvContent = null;
    target.mIvContent = null;
    target.warn = null;
    target.progressBar = null;

    // Released last, after all six fields are cleared; from then on a second unbind throws.
    this.target = null;
  }
}
