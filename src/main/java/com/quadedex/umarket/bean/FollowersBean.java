package com.quadedex.umarket.bean;

/**
 * 我关注的人
 * id:id
 * nickname:昵称
 * portrait:头像
 * age:年龄
 * city:城市
 * height:身高
 */
public class FollowersBean {

    private long id;
    private String nickname;
    private String portrait;
    private String age;
    private String city;
    private String height;

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getHeight() {
        return height;
    }
}
