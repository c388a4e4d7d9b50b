/*
 * Parcelable gift message bound from JSON by Gson, carrying sender and receiver ids, an image
 * address, a file address, a message text and a count. Parsers.getGiftVos builds it from text and
 * CREATOR builds it from a Parcel. It exposes getters only.
 */
package com.lib.hiyourtm.Vos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GiftVos implements Parcelable {

    @SerializedName("from_user")
    private String fromUser;           // 用户ID（发送者）
    @SerializedName("to_user")
    private String toUser;             // 副用户ID (副用接收者)
    @SerializedName("img_url")
    private String imgUrl;           // 礼物图片地址
    @SerializedName("msg")
    private String msg;              // 消息
    @SerializedName("file_url")
    private String fileUrl;              // 礼物文件地址
    private int number;                   //礼物数量

    /**
     * Reads in the same order writeToParcel writes: five strings, then the int count.
     */
    public GiftVos(Parcel in) {
        this.fromUser = in.readString();
        this.toUser = in.readString();
        this.imgUrl = in.readString();
        this.msg = in.readString();
        this.fileUrl = in.readString();
        this.number = in.readInt();
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMsg() {
        return msg;
    }

    public int getNumber() {
        return number;
    }

    public String getToUser() {
        return toUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromUser);
        dest.writeString(this.toUser);
        dest.writeString(this.imgUrl);
        dest.writeString(this.msg);
        dest.writeString(this.fileUrl);
        dest.writeInt(this.number);
    }

    public static final Creator<GiftVos> CREATOR = new Creator<GiftVos>() {
        @Override
        public GiftVos createFromParcel(Parcel source) {
            return new GiftVos(source);
        }

        @Override
        public GiftVos[] newArray(int size) {
            return new GiftVos[size];
        }
    };

    @Override
    public String toString() {
        // Prints the JSON key names given by @SerializedName, such as img_url and file_url.
        return new Gson().toJson(this);
    }

}
