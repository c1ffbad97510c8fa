/*
 * A mutable holder for one item type, inherited by every bean that extends it; any caller can
 * overwrite it at any time with the setter.
 */
package com.dorredor.BaseAdapter;

/**
 * Base of the adapter items: the view type RVBaseAdapter reports for the item, 0 unless set.
 */
public class TypeEntry {
    private int itemType;   // 条目类型

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
