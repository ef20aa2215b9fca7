/*
 * Shows the numbers 0 to count-1 as two-digit labels on a wheel; the label is the number itself,
 * so indexOf just parses it back.
 */
package com.telnolia.carsharing._activity._publishInfo.time;

import com.telnolia.carsharing._view._wheel.WheelAdapter;

/**
 * The hours of a day as two digits, "00" to "23".
 */
public class HourAdapter implements WheelAdapter<String> {

    private final int count;

    public HourAdapter() {
        this(24);
    }

    /**
     * Package-private so that a subclass can set another count, as the minute wheel does with 60.
     */
    HourAdapter(int count) {
        this.count = count;
    }

    @Override
    public String getItemString(int index) {
        return String.format("%02d", index);
    }

    @Override
    public int getItemsCount() {
        return count;
    }

    @Override
    public String getItem(int index) {
        return getItemString(index);
    }

    @Override
    public int indexOf(String o) {
        // For example, "07" gives 7; a non-numeric label throws NumberFormatException, and the
        // range is not checked.
        return Integer.parseInt(o);
    }
}
