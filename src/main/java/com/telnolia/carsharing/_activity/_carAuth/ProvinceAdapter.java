/*
 * Supplies a wheel picker with one-character items taken from a single string. Each char is one
 * item, the item count is the string length, and lookups go back to that string. The no-argument
 * constructor uses the province list, and subclasses pass their own characters.
 */
package com.telnolia.carsharing._activity._carAuth;

import com.telnolia.carsharing._view._wheel.WheelAdapter;

/**
 * The provinces' plate abbreviations, in the order of their administrative codes (index 15 is 豫).
 */
public class ProvinceAdapter implements WheelAdapter {

    private final String items;

    public ProvinceAdapter() {
        this("京津冀晋蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青宁新");
    }

    ProvinceAdapter(String items) {
        this.items = items;
    }

    public String getItemAt(int index) {
        return String.valueOf(items.charAt(index));
    }

    @Override
    public String getItemString(int index) {
        return getItemAt(index);
    }

    @Override
    public int getItemsCount() {
        return items.length();
    }

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public int indexOf(Object o) {
        // String.indexOf gives the item's position, or -1 when the item is absent; any argument
        // that is not a String makes the cast throw.
        return items.indexOf((String) o);
    }
}
