/*
 * Lists one city's districts on a wheel, through the same code as the province adapter.
 */
package com.telnolia.carsharing._activity._publishInfo.area;

import com.telnolia.carsharing.model.Province;

import java.util.List;

/**
 * The districts of one city.
 */
public class DistrictWheelAdapter extends ProvinceWheelAdapter {

    public DistrictWheelAdapter(List<Province.City.District> items) {
        super(items);
    }
}
