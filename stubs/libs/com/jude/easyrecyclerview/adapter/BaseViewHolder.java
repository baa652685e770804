/*
 * Stand-in for jude's EasyRecyclerView 4.0.x (com.jude.easyrecyclerview, not on Maven Central): a
 * row holder that inflates its own layout; subclasses show a bean in setData.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    /** Called by RecyclerArrayAdapter with the row's bean. */
    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
