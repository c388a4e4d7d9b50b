/*
 * Parcelable holder for a single msg string, filled either by Gson through Parsers.getBarrageVos
 * or from a Parcel through CREATOR, and printed as JSON by toString.
 */
package com.lib.hiyourtm.Vos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class BarrageVos implements Parcelable{
    private String msg;

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    public BarrageVos(Parcel in) {
        this.msg = in.readString();
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
    }

    @Override
    public String toString() {
        // Uses a fresh default Gson, not the shared Parsers.gson.
        return new Gson().toJson(this);
    }

    public static final Creator<BarrageVos> CREATOR= new Creator<BarrageVos>() {
        @Override
        public BarrageVos createFromParcel(Parcel source) {
            return new BarrageVos(source);
        }

        @Override
        public BarrageVos[] newArray(int size) {
            return new BarrageVos[size];
        }
    };
}
