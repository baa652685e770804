/*
 * Holds a user's full profile and makes it Parcelable: identity, appearance, location,
 * preferences, contact handles, job, photos, the followers and friends values, and whether the
 * profile is followed. The 26-argument public constructor fills every field in declaration order,
 * and writeToParcel and the protected Parcel constructor walk the same sequence, so a field added
 * or moved has to change in all three places. Only two fields are not Strings: weight is an int
 * carried with writeInt/readInt, and isFollow is a boolean carried as one byte. Nothing is
 * validated; age, height and birthday are kept as given.
 */
package com.quadedex.umarket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * id:id
 * nickname:昵称
 * portrait:头像
 * sex:性别
 * age:年龄
 * height:身高
 * income:收入
 * education:学历
 * province:省份
 * city:城市
 * birthday:生日
 * weight:体重
 * star:星座
 * charm_part:魅力部分
 * premarital_sex:婚前性行为
 * like_type:喜欢的类型
 * manifesto:个人宣言
 * is_marriage:是否结过婚
 * qq:QQ号
 * mobile:手机号
 * weixin:微信号
 * job:职业
 * photos:照片
 * followers:我关注的人
 * friends:互相关注的人
 */
public class UserDetailInfoBean implements Parcelable {

    /**
     * id is a String here, while UserBean and CondBean keep uid as a long.
     */
    private String id;
    private String nickname;
    private String portrait;
    private String sex;
    private String age;
    private String height;
    private String income;
    private String education;
    private String province;
    private String city;
    private String birthday;
    /**
     * Unlike the String fields around it, weight is an int and cannot hold null.
     */
    private int weight;
    private String star;
    private String charm_part;
    private String premarital_sex;
    private String like_type;
    private String manifesto;
    private String is_marriage;
    /**
     * qq, mobile and weixin are plain Strings with no format check.
     */
    private String qq;
    private String mobile;
    private String weixin;
    private String job;
    /**
     * Kept as one String; this class does not split it into separate photos.
     */
    private String photos;
    private String followers;
    private String friends;
    /**
     * The only boolean field; its accessors are named getIsFollow and setIsFollow.
     */
    private boolean isFollow;

    /**
     * Assigns each of the 26 parameters to the field of the same name. Argument order must match
     * exactly: most parameters are Strings, so a swapped pair still compiles.
     */
    public UserDetailInfoBean(String id, String nickname, String portrait, String sex, String age, String height, String income,
                              String education, String province, String city, String birthday, int weight, String star, String charm_part,
                              String premarital_sex, String like_type, String manifesto, String is_marriage, String qq, String mobile,
                              String weixin, String job, String photos, String followers, String friends, boolean isFollow){
        this.id = id;
        this.nickname = nickname;
        this.portrait = portrait;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.income = income;
        this.education = education;
        this.province = province;
        this.city = city;
        this.birthday = birthday;
        this.weight = weight;
        this.star = star;
        this.charm_part = charm_part;
        this.premarital_sex = premarital_sex;
        this.like_type = like_type;
        this.manifesto = manifesto;
        this.is_marriage = is_marriage;
        this.qq = qq;
        this.mobile = mobile;
        this.weixin = weixin;
        this.job = job;
        this.photos = photos;
        this.followers = followers;
        this.friends = friends;
        this.isFollow = isFollow;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setCharm_part(String charm_part) {
        this.charm_part = charm_part;
    }

    public void setPremarital_sex(String premarital_sex) {
        this.premarital_sex = premarital_sex;
    }

    public void setLike_type(String like_type) {
        this.like_type = like_type;
    }

    public void setManifesto(String manifesto) {
        this.manifesto = manifesto;
    }

    public void setIs_marriage(String is_marriage) {
        this.is_marriage = is_marriage;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    /**
     * Changes only this object's flag; nothing here sends the change anywhere or re-parcels the
     * object.
     */
    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public String getId() {
        return id;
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

    public String getHeight() {
        return height;
    }

    public String getIncome() {
        return income;
    }

    public String getEducation() {
        return education;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Returns the int as stored, with no unit conversion.
     */
    public int getWeight() {
        return weight;
    }

    public String getStar() {
        return star;
    }

    public String getCharm_part() {
        return charm_part;
    }

    public String getPremarital_sex() {
        return premarital_sex;
    }

    public String getLike_type() {
        return like_type;
    }

    public String getManifesto() {
        return manifesto;
    }

    public String getIs_marriage() {
        return is_marriage;
    }

    public String getQq() {
        return qq;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getJob() {
        return job;
    }

    public String getPhotos() {
        return photos;
    }

    public String getFollowers() {
        return followers;
    }

    public String getFriends() {
        return friends;
    }

    public boolean getIsFollow() {
        return isFollow;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in declaration order, from id to isFollow; the Parcel constructor reads in this
        // exact order, so changing one without the other shifts every later field.
        dest.writeString(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.portrait);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.height);
        dest.writeString(this.income);
        dest.writeString(this.education);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.birthday);
        // weight is written as an int between birthday and star; reading it back as a String would
        // misalign every field after it.
        dest.writeInt(this.weight);
        dest.writeString(this.star);
        dest.writeString(this.charm_part);
        dest.writeString(this.premarital_sex);
        dest.writeString(this.like_type);
        dest.writeString(this.manifesto);
        dest.writeString(this.is_marriage);
        dest.writeString(this.qq);
        dest.writeString(this.mobile);
        dest.writeString(this.weixin);
        dest.writeString(this.job);
        dest.writeString(this.photos);
        dest.writeString(this.followers);
        dest.writeString(this.friends);
        // isFollow goes last as byte 1 for true and 0 for false.
        dest.writeByte(this.isFollow ? (byte) 1 : (byte) 0);
    }

    /**
     * Lets the Android framework rebuild a UserDetailInfoBean from a Parcel and allocate typed
     * arrays; Parcelable requires this public static field named CREATOR.
     */
    public static final Creator<UserDetailInfoBean> CREATOR = new Creator<UserDetailInfoBean>() {
        public UserDetailInfoBean createFromParcel(Parcel source) {
            return new UserDetailInfoBean(source);
        }

        public UserDetailInfoBean[] newArray(int size) {
            return new UserDetailInfoBean[size];
        }
    };

    /**
     * Mirrors writeToParcel read for read, using readInt for weight and readByte for isFollow.
     */
    protected UserDetailInfoBean(Parcel in) {
        this.id = in.readString();
        this.nickname = in.readString();
        this.portrait = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.height = in.readString();
        this.income = in.readString();
        this.education = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.birthday = in.readString();
        // readInt at the same position where writeInt wrote weight, keeping star and the later
        // Strings aligned.
        this.weight = in.readInt();
        this.star = in.readString();
        this.charm_part = in.readString();
        this.premarital_sex = in.readString();
        this.like_type = in.readString();
        this.manifesto = in.readString();
        this.is_marriage = in.readString();
        this.qq = in.readString();
        this.mobile = in.readString();
        this.weixin = in.readString();
        this.job = in.readString();
        this.photos = in.readString();
        this.followers = in.readString();
        this.friends = in.readString();
        // Any non-zero byte reads as true, so the 1 written for a followed profile restores
        // isFollow to true.
        this.isFollow = in.readByte() != 0;
    }
}
