/*
 * Carries a set of search conditions and lets them pass between Android components as a
 * Parcelable: a user id, a province, from/to bounds for age and height, income and education.
 * writeToParcel writes the eight fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order. Adding or moving a field means
 * changing both in step, or the values land in the wrong fields. The bounds are Strings, so
 * nothing checks that a start value is below its end value.
 */
package com.quadedex.umarket.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CondBean implements Parcelable{

    /**
     uid:id
     province:2级城市
     start_age:开始年龄
     end_age:结束年龄
     start_height:开始身高
     end_height:结束身高
     education:学历
     income:收入
     */
    private long uid;
    private String province;
    /**
     * Each start/end pair is two independent Strings; no ordering or numeric check is made
     * anywhere in this class.
     */
    private String start_age;
    private String end_age;
    private String start_height;
    private String end_height;
    private String income;
    private String education;

    /**
     * Sets all eight fields directly; with no no-argument public constructor, every caller
     * supplies each value, and null is accepted for the Strings.
     */
    public CondBean(long uid, String province, String start_age, String end_age, String start_height, String end_height,
                    String income, String education){
        this.uid = uid;
        this.province = province;
        this.start_age = start_age;
        this.end_age = end_age;
        this.start_height = start_height;
        this.end_height = end_height;
        this.income = income;
        this.education = education;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStart_age(String start_age) {
        this.start_age = start_age;
    }

    public void setEnd_age(String end_age) {
        this.end_age = end_age;
    }

    public void setStart_height(String start_height) {
        this.start_height = start_height;
    }

    public void setEnd_height(String end_height) {
        this.end_height = end_height;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public long getUid() {
        return uid;
    }

    public String getProvince() {
        return province;
    }

    public String getStart_age() {
        return start_age;
    }

    public String getEnd_age() {
        return end_age;
    }

    public String getStart_height() {
        return start_height;
    }

    public String getEnd_height() {
        return end_height;
    }

    public String getIncome() {
        return income;
    }

    public String getEducation() {
        return education;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // uid is written first as a long, followed by seven Strings; the Parcel constructor below
        // has to read in exactly this sequence.
        dest.writeLong(this.uid);
        dest.writeString(this.province);
        dest.writeString(this.start_age);
        dest.writeString(this.end_age);
        dest.writeString(this.start_height);
        dest.writeString(this.end_height);
        dest.writeString(this.income);
        dest.writeString(this.education);
    }

    /**
     * Lets the Android framework rebuild a CondBean from a Parcel and allocate typed arrays;
     * Parcelable looks this public static field up by the name CREATOR.
     */
    public static final Creator<CondBean> CREATOR = new Creator<CondBean>() {
        public CondBean createFromParcel(Parcel source) {
            return new CondBean(source);
        }

        public CondBean[] newArray(int size) {
            return new CondBean[size];
        }
    };

    /**
     * Reads uid and then the seven Strings in the order writeToParcel wrote them; a String written
     * as null comes back as null.
     */
    protected CondBean(Parcel in) {
        this.uid = in.readLong();
        this.province = in.readString();
        this.start_age = in.readString();
        this.end_age = in.readString();
        this.start_height = in.readString();
        this.end_height = in.readString();
        this.income = in.readString();
        this.education = in.readString();
    }
}
