/*
 * Binds the six views of a chat row holder from a view source when constructed and clears those
 * same fields on unbind. The target is held until then, so a second unbind can be detected.
 */
package com.quadedex.umarket.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class ChatHolderUnbinder<T extends ChatActivity.ChatAdapter.ChatHolder> implements Unbinder {
    protected T target;

    public ChatHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required: ButterKnife's finder throws if the id is missing from the
        // source, and the description string names the field in that error.
        target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.warn = finder.findRequiredView(source, R.id.warn, "field 'warn'");
        target.mIvContent = finder.findRequiredViewAsType(source, R.id.iv_content, "field 'mIvContent'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target marks a finished unbind, so calling unbind twice throws instead of passing
        // quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTime = null;
        target.mIvAvatar = null;
        target.mTvContent = null;
        target.progressBar = null;
        target.warn = null;
        target.mIvContent = null;

        this.target = null;
    }
}
