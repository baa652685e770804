// Stand-in for AndroidPicker's Area entity (cn.qqtheme.framework.entity), which is not on Maven Central.
package cn.qqtheme.framework.entity;

public abstract class Area {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
