package com.telnolia.carsharing._view._wheel;

public interface WheelAdapter<T> {

    /**
     * Returns the text drawn for the item at this index.
     */
    String getItemString(int index);

    /**
     * @return the number of items
     */
    int getItemsCount();

    /**
     * Gets a Item
     *
     * @param index the index
     * @return the item
     */
    T getItem(int index);

    /**
     * Get index of item with the object
     *
     * @param o the object
     * @return index of item
     */
    int indexOf(T o);

}
