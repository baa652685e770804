/*
 * Read-only record of one user who viewed the current user's profile: who they are, their
 * portrait, age and place, and when they looked.
 */
package com.quadedex.umarket.bean;

/**
 * 谁看过我
 * looked_user_id:看过我的用户id
 * nickname:昵称
 * portrait:头像
 * age:年龄
 * province:省份
 * city:城市
 * look_time:查看时间(毫秒)
 */
public class WhoLooked {

    private long looked_user_id;
    private String nickname;
    private String portrait;
    private int age;
    private String province;
    private String city;
    /**
     * A long, because a millisecond time since the epoch is already far beyond the int range.
     */
    private long look_time;

    public long getLooked_user_id() {
        return looked_user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getAge() {
        return age;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public long getLook_time() {
        return look_time;
    }
}
