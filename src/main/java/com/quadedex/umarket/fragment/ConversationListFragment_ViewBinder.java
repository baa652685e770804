package com.quadedex.umarket.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConversationListFragment_ViewBinder implements ViewBinder<ConversationListFragment> {
  @Override
  public Unbinder bind(Finder finder, ConversationListFragment target,
      Object source) {
    return new ConversationListFragmentUnbinder<>(target, finder, source);
  }
}
