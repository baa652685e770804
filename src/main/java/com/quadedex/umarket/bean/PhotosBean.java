/*
 * Carries one photo address through a Parcel, for example in an Intent extra. It is rebuilt with
 * CREATOR.
 */
package com.quadedex.umarket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * photo:照片地址
 */
public class PhotosBean implements Parcelable {

    private String photo;

    public String getPhoto() {
        return photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single string written here must be read back in the same order by the Parcel
        // constructor; a null photo round-trips as null.
        dest.writeString(this.photo);
    }

    public static final Creator<PhotosBean> CREATOR = new Creator<PhotosBean>() {
        public PhotosBean createFromParcel(Parcel source) {
            return new PhotosBean(source);
        }

        public PhotosBean[] newArray(int size) {
            return new PhotosBean[size];
        }
    };

    /**
     * Called only through CREATOR while unparcelling.
     */
    protected PhotosBean(Parcel in) {
        this.photo = in.readString();
    }
}
