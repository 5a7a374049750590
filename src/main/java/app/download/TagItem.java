package app.download;

import android.os.Parcel;
import android.os.Parcelable;

public class TagItem implements Parcelable {

    public static final Creator<TagItem> CREATOR = new Creator<TagItem>() {
        @Override
        public TagItem createFromParcel(Parcel in) {
            return new TagItem(in);
        }

        @Override
        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }
    };

    public String imageUrl;

    public TagItem() {
    }

    /**
     * Parcel order must match the Parcel constructor. Only imageUrl is written, so a new field has
     * to be added to both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageUrl);
    }

    public TagItem(Parcel in) {
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
