package com.telnolia.carsharing._activity._publishInfo.time;

/**
 * The minutes of an hour as two digits, "00" to "59".
 */
public class MinuteWheelAdapter extends HourAdapter {

    public MinuteWheelAdapter() {
        // indexOf parses the label, so "45" gives index 45 here too.
        super(60);
    }
}
