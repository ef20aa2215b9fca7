/*
 * Callback that receives the index of the item that was selected.
 */
package com.telnolia.carsharing._view._wheel;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
