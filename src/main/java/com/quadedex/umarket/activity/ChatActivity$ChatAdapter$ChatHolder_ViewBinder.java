/*
 * Binds a chat row holder's views by passing the finder, target and source to a
 * ChatHolderUnbinder, which the caller keeps so it can unbind later.
 */
package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatActivity$ChatAdapter$ChatHolder_ViewBinder implements ViewBinder<ChatActivity.ChatAdapter.ChatHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatActivity.ChatAdapter.ChatHolder target, Object source) {
    return new ChatHolderUnbinder<>(target, finder, source);
  }
}
