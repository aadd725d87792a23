/*
 * Describes one gallery entry, either an image resource with its size or a stored file with id,
 * date and size, plus a mutable selected flag, and lets it travel in a Parcel. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR rebuilds items
 * through that constructor.
 */
package com.LanreLia.perfectbeautymakeup;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryItem implements Parcelable {

    public final static Creator<GalleryItem> CREATOR = new GalleryItemCreator();

    private int itemId;
    private String imagePath;
    private long dateAdded;
    public int imageResId;
    public int width;
    public int height;

    public boolean selected;

    /**
     * Resource-backed item: imagePath stays null, so GalleryAdapter loads imageResId.
     */
    public GalleryItem(int imgResId, int width, int height) {
        this.imageResId = imgResId;
        this.width = width;
        this.height = height;
    }

    /**
     * File-backed item: imageResId stays 0 and the path is loaded instead.
     */
    public GalleryItem(int itemId, long dateAdded, String imagePath, int width, int height) {
        this.itemId = itemId;
        this.imagePath = imagePath;
        this.dateAdded = dateAdded;
        this.width = width;
        this.height = height;
    }

    protected GalleryItem(Parcel in) {
        itemId = in.readInt();
        imagePath = in.readString();
        dateAdded = in.readLong();
        selected = in.readByte() != 0;
        imageResId = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(imagePath);
        dest.writeLong(dateAdded);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(imageResId);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Raw Creator whose createFromParcel and newArray delegate to typed helpers that build
     * GalleryItem objects and arrays.
     */
    static class GalleryItemCreator implements Creator {

        public GalleryItem readItem(Parcel src) {
            return new GalleryItem(src);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return readItem(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public GalleryItem[] createArray(int size) {
            return new GalleryItem[size];
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getDateAdded() {
        return dateAdded;
    }
}
