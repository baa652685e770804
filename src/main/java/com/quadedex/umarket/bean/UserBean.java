/*
 * Wraps a login result as a Parcelable: whether the login succeeded, the user id and the password.
 * writeToParcel sends status as one byte, then uid, then password, and the Parcel constructor
 * reads them in that same order.
 */
package com.quadedex.umarket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * status:登录是否成功
 * uid:id
 * password:密码
 */
public class UserBean implements Parcelable {

    /**
     * Set by the constructor or setStatus and reported through getStatus.
     */
    private boolean status;
    private long uid;
    private String password;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    public String getPassword() {
        return password;
    }

    public UserBean(boolean status, long uid, String password){
        this.status = status;
        this.uid = uid;
        this.password = password;
    }

    /**
     * Leaves status false, uid 0 and password null until the setters fill them.
     */
    public UserBean(){

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status goes first as byte 1 or 0; the reader turns any non-zero byte back into true
        // before reading uid and password.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeLong(this.uid);
        dest.writeString(this.password);
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    protected UserBean(Parcel in) {
        this.status = in.readByte() != 0;
        this.uid = in.readLong();
        this.password = in.readString();
    }
}
