// Stand-in for AndroidPicker's County entity (cn.qqtheme.framework.entity), which is not on Maven Central.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
