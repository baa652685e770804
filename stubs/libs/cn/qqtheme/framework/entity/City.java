// Stand-in for AndroidPicker's City entity (cn.qqtheme.framework.entity), which is not on Maven Central.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;

public class City extends Area {

    private ArrayList<County> counties = new ArrayList<>();

    public ArrayList<County> getCounties() {
        return counties;
    }
}
