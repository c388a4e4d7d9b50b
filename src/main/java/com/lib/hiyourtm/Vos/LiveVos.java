/*
 * Parcelable live-session message bound from JSON by Gson. It holds the act value as method, a
 * numeric code, the live_id, and the sender and receiver ids. Parsers.getLiveVos creates it from
 * text and CREATOR creates it from a Parcel. Unlike CallVos, getMethod may return null.
 */
package com.lib.hiyourtm.Vos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LiveVos implements Parcelable {
    @SerializedName("act")
    private String method;
    /**
     * Bound from the code key, and stays 0 when the key is absent.
     */
    private int code;
    @SerializedName("live_id")
    private String liveId;
    @SerializedName("from_user")
    private String fromUser;           // 用户ID（发送者）
    @SerializedName("to_user")
    private String toUser;             // 副用户ID (副用接收者)

    /**
     * Parcel order differs from the declaration order: fromUser, toUser, method, liveId, then
     * code, matching writeToParcel.
     */
    public LiveVos(Parcel in) {
        this.fromUser = in.readString();
        this.toUser = in.readString();
        this.method = in.readString();
        this.liveId = in.readString();
        this.code = in.readInt();
    }

    public int getCode() {
        return code;
    }

    public String getFromUser() {
        return fromUser;
    }


    public String getLiveId() {
        return liveId;
    }

    public String getMethod() {
        return method;
    }

    public String getToUser() {
        return toUser;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromUser);
        dest.writeString(this.toUser);
        dest.writeString(this.method);
        dest.writeString(this.liveId);
        dest.writeInt(this.code);
    }

    public static final Creator<LiveVos> CREATOR = new Creator<LiveVos>() {
        @Override
        public LiveVos createFromParcel(Parcel source) {
            return new LiveVos(source);
        }

        @Override
        public LiveVos[] newArray(int size) {
            return new LiveVos[size];
        }
    };
}
