/*
 * Click callback that RVBaseAdapter calls with the position an item view was bound at.
 */
package com.dorredor.BaseAdapter;

/**
 *
 * 监听item点击事件
 *
 */

public interface OnActionListener {
    void OnClickListener(int position);
}
