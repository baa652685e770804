/*
 * Read-only apart from is_sayHi, which means a row's greeting state can be changed locally.
 * Distance, age and height are strings, not numbers.
 */
package com.quadedex.umarket.bean;

/**
 * 附近的人
 * uid:id
 * nickname:昵称
 * avatar:头像
 * age:年龄
 * province:省份
 * height:身高
 * distance:距离(km)
 * vip:是否是VIP
 * is_sayHi:2表示已打招呼
 */
public class NearbyBean {

    private long uid;
    private String nickname;
    private String avatar;
    private String age;
    private String province;
    private String height;
    private String distance;
    private boolean vip;
    /**
     * Defaults to 0 when the key is missing, and vip defaults to false.
     */
    private int is_sayHi;

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getProvince() {
        return province;
    }

    public String getHeight() {
        return height;
    }

    public String getDistance() {
        return distance;
    }

    public boolean isVip() {
        return vip;
    }

    public int getIs_sayHi() {
        return is_sayHi;
    }

    /**
     * The only setter, which lets a list update a row's greeting flag without refetching.
     */
    public void setIs_sayHi(int is_sayHi) {
        this.is_sayHi = is_sayHi;
    }
}
