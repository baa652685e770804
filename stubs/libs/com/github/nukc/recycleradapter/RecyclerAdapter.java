// Stand-in for nukc's RecyclerAdapter 0.2 (com.github.nukc.recycleradapter.RecyclerAdapter, not served): builds each
// row's holder from the ItemWrapper that getItemHolder gives (its layout inflated, its class made through a (View,
// listener) or (View) constructor) and binds it with its item.
package com.github.nukc.recycleradapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class RecyclerAdapter<T> extends BaseAdapter<T> {

    private final Object listener;
    private final SparseArray<ItemWrapper> wrappers = new SparseArray<>();

    public RecyclerAdapter() {
        this(null, null);
    }

    public RecyclerAdapter(Object listener) {
        this(null, listener);
    }

    public RecyclerAdapter(List<T> dataList) {
        this(dataList, null);
    }

    private RecyclerAdapter(List<T> dataList, Object listener) {
        super(dataList);
        this.listener = listener;
    }

    public abstract ItemWrapper getItemHolder(int position);

    @Override public int getItemViewType(int position) {
        ItemWrapper wrapper = getItemHolder(position);
        wrappers.put(wrapper.layoutResId, wrapper);
        return wrapper.layoutResId;
    }

    @Override public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemWrapper wrapper = wrappers.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(wrapper.layoutResId, parent, false);
        try {
            for (Constructor<?> constructor : wrapper.holderClass.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (listener != null && types.length == 2 && types[1].isInstance(listener)) {
                    constructor.setAccessible(true);
                    return (RecyclerHolder) constructor.newInstance(view, listener);
                }
            }
            Constructor<?> constructor = wrapper.holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (RecyclerHolder) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + wrapper.holderClass, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override public void onBindViewHolder(RecyclerHolder holder, int position) {
        holder.onBindView(getItem(position));
    }
}
