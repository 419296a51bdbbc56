/*
 * Holds seven string fields (pinyin, title, type, des, baseInfo, category, image) and implements
 * Android's Parcelable so instances can cross component boundaries. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor reads them back in the same order. CREATOR
 * is the hook the platform uses to rebuild single instances and arrays from a Parcel.
 */
package com.belrara.yuyinpo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaikeModel implements Parcelable {

    private String pinyin;
    private String title;
    private String type;
    private String des;
    private String baseInfo;

    private String category;
    private String image;

    public String getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(String baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public BaikeModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or reordering a field on one side
     * only shifts every later value into the wrong field.
     */
    protected BaikeModel(Parcel in) {
        pinyin = in.readString();
        title = in.readString();
        type = in.readString();
        des = in.readString();
        baseInfo = in.readString();
        category = in.readString();
        image = in.readString();
    }

    /**
     * Parcelable requires this static field under this exact name; newArray returns an array of
     * the given size filled with nulls.
     */
    public static final Creator<BaikeModel> CREATOR = new Creator<BaikeModel>() {
        @Override
        public BaikeModel createFromParcel(Parcel in) {
            return new BaikeModel(in);
        }

        @Override
        public BaikeModel[] newArray(int size) {
            return new BaikeModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as null and read back as null, so unset fields survive the round
        // trip unchanged.
        dest.writeString(pinyin);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(des);
        dest.writeString(baseInfo);
        dest.writeString(category);
        dest.writeString(image);
    }
}
