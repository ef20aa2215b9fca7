/*
 * Lists one province's cities on a wheel, reusing the province adapter because a City is also
 * picker data.
 */
package com.telnolia.carsharing._activity._publishInfo.area;

import com.telnolia.carsharing.model.Province;

import java.util.List;

/**
 * The cities of one province.
 */
public class CityWheelAdapter extends ProvinceWheelAdapter {

    public CityWheelAdapter(List<Province.City> items) {
        super(items);
    }
}
