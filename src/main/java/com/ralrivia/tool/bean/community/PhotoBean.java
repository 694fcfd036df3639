/*
 * A photo with full-image and thumbnail URLs, read from JSON arrays and carried in intents as a
 * Parcelable. Equality and hash use only imageUrl, so the picker's contains and remove match
 * photos by full URL whatever their thumbnail. writeToParcel and CREATOR must keep the same field
 * order.
 */
package com.ralrivia.tool.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One photo: the full image and its thumbnail. Parcelable so picked photos travel in intents.
 */
public class PhotoBean implements Parcelable {
    public String imageUrl;
    public String thumbnailUrl;

    public PhotoBean(String imageUrl, String thumbnailUrl) {
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public static ArrayList<PhotoBean> fromJson(JSONArray array) {
        ArrayList<PhotoBean> list = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            list.add(new PhotoBean(object.optString("imageUrl"), object.optString("thumbnailUrl")));
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        // Only imageUrl is compared, so two beans with the same full URL but different thumbnails
        // are equal.
        return o instanceof PhotoBean && String.valueOf(imageUrl).equals(((PhotoBean) o).imageUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, which keeps hash-based collections consistent
        // with equals.
        return String.valueOf(imageUrl).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written imageUrl first, then thumbnailUrl; createFromParcel reads in that order.
        dest.writeString(imageUrl);
        dest.writeString(thumbnailUrl);
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first read becomes imageUrl.
            return new PhotoBean(source.readString(), source.readString());
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
