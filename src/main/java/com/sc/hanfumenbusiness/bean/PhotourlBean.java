/*
 * Image entry for the preview library: it exposes its URL and optional screen bounds through
 * IThumbViewInfo and can be parcelled between components. bounds stays null until setBounds is
 * called, and getVideoUrl returns null for every instance, so no entry carries a video.
 */
package com.sc.hanfumenbusiness.bean;

import android.graphics.Rect;
import android.os.Parcel;

import com.previewlibrary.enitity.IThumbViewInfo;

//预览的图片
public class PhotourlBean implements IThumbViewInfo {

    private String photourl;
    private Rect bounds;

    public PhotourlBean(String photourl) {
        this.photourl = photourl;
    }

    @Override
    public String getUrl() {
        return photourl;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    public String getPhotourl() { return photourl; }
    public void setPhotourl(String photourl) { this.photourl = photourl; }
    public void setBounds(Rect bounds) { this.bounds = bounds; }

    protected PhotourlBean(Parcel in) {
        photourl = in.readString();
        // Reads the Rect with Rect's class loader; a null bounds written by writeParcelable reads
        // back as null.
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photourl);
        // Order matches the parcel constructor: URL string first, then the Rect.
        dest.writeParcelable(bounds, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotourlBean> CREATOR = new Creator<PhotourlBean>() {
        @Override
        public PhotourlBean createFromParcel(Parcel source) {
            return new PhotourlBean(source);
        }

        @Override
        public PhotourlBean[] newArray(int size) {
            return new PhotourlBean[size];
        }
    };
}
