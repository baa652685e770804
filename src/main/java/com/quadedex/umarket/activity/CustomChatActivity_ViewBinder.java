/*
 * ButterKnife view binder for CustomChatActivity: bind returns a new
 * CustomChatActivity_ViewBinding, which fills the target's views through the finder from source.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomChatActivity_ViewBinder implements ViewBinder<CustomChatActivity> {
  @Override
  public Unbinder bind(Finder finder, CustomChatActivity target, Object source) {
    return new CustomChatActivity_ViewBinding<>(target, finder, source);
  }
}
