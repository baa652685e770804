/*
 * Binds a ChatActivity's toolbar, message list, input field and send button into its fields when
 * constructed, and clears them in unbind. Each lookup throws with the field name when the view is
 * missing or has a different type, so the constructor either fills all four fields or fails.
 */
package com.quadedex.umarket.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  public ChatActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mBtnSend = finder.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEtContent = null;
    target.mBtnSend = null;

    // Dropping the target releases the activity, and this also marks the binding as already
    // cleared.
    this.target = null;
  }
}
