/*
 * Supplies the fixed vehicle type names to the type wheel; both index and name lookups read one
 * array, so an index outside it throws.
 */
package com.telnolia.carsharing._activity._carAuth;

import com.telnolia.carsharing._view._wheel.WheelAdapter;

public class CarTypeAdapter implements WheelAdapter {

    private String[] carTypes = {"微型轿车", "经济型轿车", "舒适型轿车", "豪华型轿车", "SUV", "商务/旅行车", "轿跑/跑车", "巴士"};

    @Override
    public Object getItem(int index) {
        return getTypeAt(index);
    }

    @Override
    public int indexOf(Object o) {
        return indexOfType((String) o);
    }

    @Override
    public int getItemsCount() {
        return carTypes.length;
    }

    public String getTypeAt(int index){
        return carTypes[index];
    }

    @Override
    public String getItemString(int index) {
        return carTypes[index];
    }

    public int indexOfType(String type){
        for (int i = 0; i < carTypes.length; i++) {
            if(carTypes[i].equals(type))    return i;
        }
        // An unknown name maps to index 0, the first type; for example, "SUV" gives 4.
        return 0;
    }
}
