/*
 * Parcelable call record bound from JSON by Gson: the act, call_id, channel, from_user and to_user
 * keys fill the method, call id, channel id, caller id and callee id fields, and status keeps its
 * own name. Parsers.getCallVos builds it from text, CREATOR rebuilds it from a Parcel, and
 * toString writes it back to JSON. Only the four id fields have setters, so method and status come
 * only from JSON or a Parcel.
 */
package com.lib.hiyourtm.Vos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CallVos implements Parcelable {
    @SerializedName("act")
    private String method;
    private int    status;
    @SerializedName("call_id")
    private String callId;                              //会话ID
    @SerializedName("channel")
    private String channelId;                           //频道ID
    @SerializedName("from_user")
    private String callerId;                            //用户id(主用户)
    @SerializedName("to_user")
    private String calleeId;                            //副用户id(副用户)

    /**
     * Reads must follow writeToParcel exactly: status first, then method, call id, channel id,
     * caller id and callee id. Reordering either side shifts every value into the wrong field.
     */
    public CallVos(Parcel in) {
        this.status = in.readInt();
        this.method = in.readString();
        this.callId = in.readString();
        this.channelId = in.readString();
        this.callerId = in.readString();
        this.calleeId = in.readString();

    }

    public String getCallId() {
        return callId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMethod() {
        // A missing act yields "" rather than null, so callers can compare the result without a
        // null check.
        return method == null ? "" : method;
    }

    public int getStatus() {
        return status;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        // Default Gson honours @SerializedName, so callId is printed under call_id.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.method);
        dest.writeString(this.callId);
        dest.writeString(this.channelId);
        dest.writeString(this.callerId);
        dest.writeString(this.calleeId);
    }

    public static final Creator<CallVos> CREATOR = new Creator<CallVos>() {
        @Override
        public CallVos createFromParcel(Parcel source) {
            return new CallVos(source);
        }

        @Override
        public CallVos[] newArray(int size) {
            return new CallVos[size];
        }
    };
}
