package com.quadedex.umarket.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConversationListFragment$ConversationAdapter$ConversationHolder_ViewBinder implements ViewBinder<ConversationListFragment.ConversationAdapter.ConversationHolder> {
  @Override
  public Unbinder bind(Finder finder, ConversationListFragment.ConversationAdapter.ConversationHolder target,
      Object source) {
    return new ConversationHolderUnbinder<>(target, finder, source);
  }
}
