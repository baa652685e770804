/*
 * Fills a conversation row holder's avatar, unread marker, name, time and content views from the
 * given source, and nulls them again on unbind. A view missing from the layout fails the
 * constructor at once. After unbind the target is dropped, so a second call throws
 * IllegalStateException.
 */
package com.quadedex.umarket.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class ConversationHolderUnbinder<T extends ConversationListFragment.ConversationAdapter.ConversationHolder> implements Unbinder {
  protected T target;

  public ConversationHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    // This lookup is untyped, unlike the others, so no type check is made on the unread view.
    target.mUnread = finder.findRequiredView(source, R.id.iv_unread, "field 'mUnread'");
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mUnread = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvContent = null;

    this.target = null;
  }
}
