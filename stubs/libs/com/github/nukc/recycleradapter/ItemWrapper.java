// Stand-in for nukc's RecyclerAdapter 0.2 (com.github.nukc.recycleradapter.ItemWrapper, not served): which layout and
// which RecyclerHolder class show an item.
package com.github.nukc.recycleradapter;

public class ItemWrapper {

    final int layoutResId;
    final Class<?> holderClass;

    public ItemWrapper(int layoutResId, Class<?> holderClass) {
        this.layoutResId = layoutResId;
        this.holderClass = holderClass;
    }
}
