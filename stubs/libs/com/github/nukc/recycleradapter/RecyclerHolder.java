// Stand-in for nukc's RecyclerAdapter 0.2 (com.github.nukc.recycleradapter.RecyclerHolder, not served): a view holder
// bound with its item.
package com.github.nukc.recycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerHolder<T> extends RecyclerView.ViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindView(T item);
}
