/*
 * ButterKnife view binder for ChatActivity: bind returns a new ChatActivity_ViewBinding, which
 * fills the target's views through the finder from source.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatActivity_ViewBinder implements ViewBinder<ChatActivity> {
  @Override
  public Unbinder bind(Finder finder, ChatActivity target, Object source) {
    return new ChatActivity_ViewBinding<>(target, finder, source);
  }
}
