/*
 * Holds one user entry's profile data (two ids, gender, nickname, avatar, age text, city, and VIP,
 * follow, say-hi, online and hot markers) and lets Android pass it between components through a
 * Parcel. writeToParcel and the protected Parcel constructor must list the fields in the same
 * order and with matching types, because a Parcel is read back strictly by position. CREATOR is
 * the entry point the system uses to rebuild an instance, and it delegates to that Parcel
 * constructor. The public constructors and setters only store values and check nothing.
 */
package com.quadedex.umarket.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserListBean implements Parcelable {
    private long uid;
    private long cuid;
    private int gender;
    private String nickname;
    private String avatar;
    /**
     * Age is kept as text, so it is written and read with writeString/readString and may be null.
     */
    private String age;
    private boolean is_vip;
    private boolean is_Follow;
    private String city;
    /**
     * Unlike the other markers this is an int, not a boolean, so any int value round-trips through
     * writeInt/readInt, not only 0 and 1.
     */
    private int is_sayHi;
    private boolean online;
    private boolean hot;

    public UserListBean() {
    }

    /**
     * The parameter is_say_hi fills the field is_sayHi; arguments are positional, so callers must
     * follow this exact order of twelve values.
     */
    public UserListBean(long uid, long cuid, int gender, String nickname, String avatar, String age, boolean is_vip, boolean is_Follow, String city, int is_say_hi, boolean online, boolean hot) {
        this.uid = uid;
        this.cuid = cuid;
        this.gender = gender;
        this.nickname = nickname;
        this.avatar = avatar;
        this.age = age;
        this.is_vip = is_vip;
        this.is_Follow = is_Follow;
        this.city = city;
        this.is_sayHi = is_say_hi;
        this.online = online;
        this.hot = hot;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCuid() {
        return cuid;
    }

    public void setCuid(long cuid) {
        this.cuid = cuid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public boolean is_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public boolean is_Follow() {
        return is_Follow;
    }

    public void setIs_Follow(boolean is_Follow) {
        this.is_Follow = is_Follow;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getIs_sayHi() {
        return is_sayHi;
    }

    public void setIs_sayHi(int is_sayHi) {
        this.is_sayHi = is_sayHi;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field needs special handling such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire layout: long, long, int, three strings, two bytes, string,
        // int, two bytes. A new field has to be inserted at the same position here and in the
        // Parcel constructor, or every later read is shifted.
        dest.writeLong(this.uid);
        dest.writeLong(this.cuid);
        dest.writeInt(this.gender);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.age);
        // Booleans travel as one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_vip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_Follow ? (byte) 1 : (byte) 0);
        dest.writeString(this.city);
        dest.writeInt(this.is_sayHi);
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hot ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a boolean is true for any non-zero byte, so
     * 1 becomes true and 0 becomes false, and a string written as null comes back as null.
     */
    protected UserListBean(Parcel in) {
        this.uid = in.readLong();
        this.cuid = in.readLong();
        this.gender = in.readInt();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.age = in.readString();
        this.is_vip = in.readByte() != 0;
        this.is_Follow = in.readByte() != 0;
        this.city = in.readString();
        this.is_sayHi = in.readInt();
        this.online = in.readByte() != 0;
        this.hot = in.readByte() != 0;
    }

    /**
     * newArray only allocates an array of the given size whose slots are all null.
     */
    public static final Creator<UserListBean> CREATOR = new Creator<UserListBean>() {
        @Override
        public UserListBean createFromParcel(Parcel source) {
            return new UserListBean(source);
        }

        @Override
        public UserListBean[] newArray(int size) {
            return new UserListBean[size];
        }
    };
}
