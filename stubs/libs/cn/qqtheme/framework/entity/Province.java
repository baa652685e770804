// Stand-in for AndroidPicker's Province entity (cn.qqtheme.framework.entity), which is not on Maven Central.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;

public class Province extends Area {

    private ArrayList<City> cities = new ArrayList<>();

    public ArrayList<City> getCities() {
        return cities;
    }
}
