package com.quadedex.umarket.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binding is delegated to CustomChatHolderUnbinder, which fills the holder's annotated view fields
 * from the source.
 */
public final class CustomChatActivity$ChatAdapter$ChatHolder_ViewBinder implements ViewBinder<CustomChatActivity.ChatAdapter.ChatHolder> {
  @Override
  public Unbinder bind(Finder finder, CustomChatActivity.ChatAdapter.ChatHolder target, Object source) {
    return new CustomChatHolderUnbinder<>(target, finder, source);
  }
}
