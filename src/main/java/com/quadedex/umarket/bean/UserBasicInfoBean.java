/*
 * Holds a user's basic profile and makes it Parcelable: nickname, portrait, sex, age, location,
 * height, education, income, a VIP flag, the followers and friends values, and a manifesto. The
 * public constructor fills twelve fields but not manifesto, which stays null until setManifesto is
 * called. writeToParcel and the protected Parcel constructor handle all thirteen fields in the
 * same order, with is_vip carried as one byte, so the two must be edited together. Apart from
 * is_vip, every field is a String, numbers such as age and height included.
 */
package com.quadedex.umarket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * nickname:昵称
 * portrait:头像
 * sex:性别
 * age:年龄
 * province:省份
 * city:城市
 * height:身高
 * education:学历
 * income:收入
 * is_vip:是否是VIP
 * followers:我关注的人
 * friends:互相关注的用户
 */
public class UserBasicInfoBean implements Parcelable {
    private String nickname;
    private String portrait;
    private String sex;
    private String age;
    private String province;
    private String city;
    private String height;
    private String education;
    private String income;
    /**
     * The only non-String field. Its getter is named getIs_vip, and it passes through a Parcel as
     * a single byte.
     */
    private boolean is_vip;
    private String followers;
    private String friends;

    /**
     * Sets every field except manifesto, which is declared further down and is not a parameter
     * here.
     */
    public UserBasicInfoBean(String nickname, String portrait, String sex, String age, String province, String city, String height,
                             String education, String income, boolean is_vip, String followers, String friends){
        this.nickname = nickname;
        this.portrait = portrait;
        this.sex = sex;
        this.age = age;
        this.province = province;
        this.city = city;
        this.height = height;
        this.education = education;
        this.income = income;
        this.is_vip = is_vip;
        this.followers = followers;
        this.friends = friends;
    }

    /**
     * Returns null for an object built by the public constructor until setManifesto has been
     * called.
     */
    public String getManifesto() {
        return manifesto;
    }

    public void setManifesto(String manifesto) {
        this.manifesto = manifesto;
    }

    /**
     * Declared after its accessors but still part of the parcelled state: it is written last and
     * read last.
     */
    private String manifesto;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getHeight() {
        return height;
    }

    public String getEducation() {
        return education;
    }

    public String getIncome() {
        return income;
    }

    public boolean getIs_vip() {
        return is_vip;
    }

    public String getFollowers() {
        return followers;
    }

    public String getFriends() {
        return friends;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order from nickname through manifesto is the format the Parcel constructor expects;
        // a change here without the same change there shifts every later field.
        dest.writeString(this.nickname);
        dest.writeString(this.portrait);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.height);
        dest.writeString(this.education);
        dest.writeString(this.income);
        // true is written as byte 1 and false as 0; the reader maps any non-zero byte back to
        // true.
        dest.writeByte(this.is_vip ? (byte) 1 : (byte) 0);
        dest.writeString(this.followers);
        dest.writeString(this.friends);
        // Goes after friends, matching the last read in the Parcel constructor; a null manifesto
        // is written and read back as null.
        dest.writeString(this.manifesto);
    }

    /**
     * Lets the Android framework rebuild a UserBasicInfoBean from a Parcel and allocate typed
     * arrays; Parcelable requires this public static field named CREATOR.
     */
    public static final Creator<UserBasicInfoBean> CREATOR = new Creator<UserBasicInfoBean>() {
        public UserBasicInfoBean createFromParcel(Parcel source) {
            return new UserBasicInfoBean(source);
        }

        public UserBasicInfoBean[] newArray(int size) {
            return new UserBasicInfoBean[size];
        }
    };

    /**
     * Mirrors writeToParcel read for read, so manifesto is restored here even though the public
     * constructor never sets it.
     */
    protected UserBasicInfoBean(Parcel in) {
        this.nickname = in.readString();
        this.portrait = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.height = in.readString();
        this.education = in.readString();
        this.income = in.readString();
        // Any non-zero byte becomes true, so the 1 written for a VIP restores is_vip to true.
        this.is_vip = in.readByte() != 0;
        this.followers = in.readString();
        this.friends = in.readString();
        this.manifesto = in.readString();
    }
}
