package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of a list, of the player's playlist, of the private list or one row of
 * duration_table. Passed to the player as a parcelable list and stored as JSON by PrivateStorage.
 */
public class VideoItem implements Parcelable {
    public int id;
    public long videoId;
    public String name;
    public String path;
    // the clip length in ms, as text
    public String durationText;
    public long duration;
    // the saved play position in ms
    public long position;
    public int percentage;
    public int viewType;

    public VideoItem() {
    }

    protected VideoItem(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; a new field must go at
        // the same place in both.
        id = in.readInt();
        videoId = in.readLong();
        name = in.readString();
        path = in.readString();
        durationText = in.readString();
        duration = in.readLong();
        position = in.readLong();
        percentage = in.readInt();
        viewType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(videoId);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(durationText);
        dest.writeLong(duration);
        dest.writeLong(position);
        dest.writeInt(percentage);
        dest.writeInt(viewType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable lookup needs CREATOR to be public, static and final.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
