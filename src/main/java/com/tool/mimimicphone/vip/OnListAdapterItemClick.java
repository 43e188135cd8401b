/*
 * Callback that hands the clicked item of a list, of any type T, to a listener.
 */
package com.tool.mimimicphone.vip;

public interface OnListAdapterItemClick<T> {
    void onItemClick(T dto);
}
