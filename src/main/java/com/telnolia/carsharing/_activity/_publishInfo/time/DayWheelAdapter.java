/*
 * Builds each day label on demand from the clock, so no list is stored; indexOf finds a label by
 * formatting each of the 30 days in turn.
 */
package com.telnolia.carsharing._activity._publishInfo.time;

import com.telnolia.carsharing._view._wheel.WheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Item i is the day i days after today, for the next 30 days.
 */
public class DayWheelAdapter implements WheelAdapter<String> {

    @Override
    public String getItemString(int index) {
        // Item 0 is now, item 1 is 24 hours later, and so on; the largest offset, 29 days, fits in
        // an int before the multiplication by 1000L.
        long day = System.currentTimeMillis() + index * 24 * 3600 * 1000L;
        return new SimpleDateFormat("MM月dd日 EEE").format(new Date(day));
    }

    @Override
    public int getItemsCount() {
        return 30;
    }

    @Override
    public String getItem(int index) {
        return getItemString(index);
    }

    @Override
    public int indexOf(String o) {
        for (int i = 0; i < getItemsCount(); i++) {
            if (getItemString(i).equals(o)) return i;
        }
        return -1;
    }
}
