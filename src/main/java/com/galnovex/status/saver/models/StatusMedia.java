/*
 * Holds three strings for one media item, an id, a name and a path, and makes the item Parcelable
 * so Android can pass it between components. The setters and getters just store and return the raw
 * values.
 */
package com.galnovex.status.saver.models;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusMedia implements Parcelable {

    private String mediaId;
    private String mediaName;
    private String mediaPath;

    public String getMediaPath() {
        return mediaPath;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaId);
        dest.writeString(mediaName);
        dest.writeString(mediaPath);
    }

    /**
     * Rebuilds an instance through the implicit no-argument constructor. It reads the strings in
     * the same id, name, path order that writeToParcel writes them, so changing either order
     * without the other puts values in the wrong fields.
     */
    public static final Creator<StatusMedia> CREATOR = new Creator<StatusMedia>() {

        @Override
        public StatusMedia createFromParcel(Parcel source) {
            StatusMedia media = new StatusMedia();
            media.mediaId = source.readString();
            media.mediaName = source.readString();
            media.mediaPath = source.readString();

            return media;
        }

        @Override
        public StatusMedia[] newArray(int size) {
            return new StatusMedia[size];
        }
    };

}
