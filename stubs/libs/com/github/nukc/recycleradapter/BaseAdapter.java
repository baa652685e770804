// Stand-in for nukc's RecyclerAdapter 0.2 (com.github.nukc.recycleradapter.BaseAdapter, not served): an adapter over a
// list of items.
package com.github.nukc.recycleradapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {

    private final List<T> dataList;

    BaseAdapter(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public void add(T item) {
        dataList.add(item);
        notifyItemInserted(dataList.size() - 1);
    }

    /** Appends the items; null adds nothing. */
    public void addAll(List<T> items) {
        if (items != null) {
            int start = dataList.size();
            dataList.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    /** Replaces the items with these; null empties the list. */
    public void refresh(List<T> items) {
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return dataList.size();
    }
}
