/*
 * Adapts any list of picker data to a wheel. The count and the items come straight from the list,
 * and each label comes from getPickerViewText. The province, city and district wheels differ only
 * in the list they are given.
 */
package com.telnolia.carsharing._activity._publishInfo.area;

import com.telnolia.carsharing._view._wheel.IPickerViewData;
import com.telnolia.carsharing._view._wheel.WheelAdapter;

import java.util.List;

/**
 * Shows the labels of the areas (provinces here, cities and districts in the subclasses).
 */
public class ProvinceWheelAdapter implements WheelAdapter<IPickerViewData> {

    private final List<? extends IPickerViewData> areas;

    public ProvinceWheelAdapter(List<? extends IPickerViewData> areas) {
        this.areas = areas;
    }

    @Override
    public String getItemString(int index) {
        return areas.get(index).getPickerViewText();
    }

    @Override
    public int getItemsCount() {
        return areas.size();
    }

    @Override
    public IPickerViewData getItem(int index) {
        return areas.get(index);
    }

    @Override
    public int indexOf(IPickerViewData o) {
        // Relies on the items' equals; returns -1 when the item is not in the list.
        return areas.indexOf(o);
    }
}
