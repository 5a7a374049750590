/*
 * A Parcelable entry of the wallpaper list: a url for a wallpaper, or isAd with a null url for an
 * ad slot. writeToParcel and the Parcel constructor go field by field in the same order, so both
 * must change together.
 */
package cyvolio.gamebooster.gfx.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper of the list, or (isAd) the ad slot that stands between wallpapers.
 */
public class WallpaperModel implements Parcelable {

    public static final Creator<WallpaperModel> CREATOR = new Creator<WallpaperModel>() {
        @Override
        public WallpaperModel createFromParcel(Parcel in) {
            return new WallpaperModel(in);
        }

        @Override
        public WallpaperModel[] newArray(int size) {
            return new WallpaperModel[size];
        }
    };

    public String url;
    public boolean isAd;

    public WallpaperModel(String url) {
        this.url = url;
    }

    public WallpaperModel(boolean isAd) {
        this.isAd = isAd;
    }

    public WallpaperModel(Parcel in) {
        url = in.readString();
        // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
        isAd = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(isAd ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
