package com.telnolia.carsharing._activity._carAuth;

/**
 * The city letters of a plate (I and O are not used on plates).
 */
public class CityAdapter extends ProvinceAdapter {

    public CityAdapter() {
        super("ABCDEFGHJKLMNPQRSTUVWXYZ");
    }
}
