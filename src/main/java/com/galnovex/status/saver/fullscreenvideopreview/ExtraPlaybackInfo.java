/*
 * Carries, besides the base PlaybackInfo fields, a SparseArray of per-item PlaybackInfo objects,
 * so NestedContainerViewHolder can pass the state of every player in its inner list through one
 * Parcel.
 */
package com.galnovex.status.saver.fullscreenvideopreview;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import im.ene.toro.media.PlaybackInfo;

/**
 * Used by Nested Container
 */
public class ExtraPlaybackInfo extends PlaybackInfo {

    /**
     * Keys are read back as item positions by NestedContainerViewHolder.g; the value may be null.
     */
    final SparseArray playbackInfos;

    protected ExtraPlaybackInfo(Parcel in) {
        super(in);
        // Reads after super(in) because writeToParcel writes the array after the base fields.
        playbackInfos = in.readSparseArray(PlaybackInfo.class.getClassLoader());
    }

    public ExtraPlaybackInfo(SparseArray playbackInfos) {
        this.playbackInfos = playbackInfos;
    }

    public static final Creator<ExtraPlaybackInfo> CREATOR
            = new Parcelable.ClassLoaderCreator<ExtraPlaybackInfo>() {
        @Override
        public ExtraPlaybackInfo createFromParcel(Parcel in) {
            return new ExtraPlaybackInfo(in);
        }

        @Override
        public ExtraPlaybackInfo createFromParcel(Parcel in, ClassLoader loader) {
            // The given loader is ignored; the array is always read with PlaybackInfo's class
            // loader.
            return new ExtraPlaybackInfo(in);
        }

        @Override
        public ExtraPlaybackInfo[] newArray(int size) {
            return new ExtraPlaybackInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "ExtraInfo{" +
                "actualInfo=" + playbackInfos +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSparseArray(playbackInfos);
    }
}
