/*
 * Carries one category record as seven string fields and implements Parcelable so it can pass
 * through an Android Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. CREATOR is what the platform calls to rebuild single instances and arrays.
 */
package com.ralbevex.out.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryScaEntry implements Parcelable {

    public String id;
    public String pid;
    public String category_name;
    public String secondary_category_name;
    public String sequence;
    public String second_count;
    public String goods_count;

    /**
     * Returns zero because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pid);
        dest.writeString(this.category_name);
        dest.writeString(this.secondary_category_name);
        dest.writeString(this.sequence);
        dest.writeString(this.second_count);
        dest.writeString(this.goods_count);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * method but not the other shifts every later value.
     */
    protected CategoryScaEntry(Parcel in) {
        this.id = in.readString();
        this.pid = in.readString();
        this.category_name = in.readString();
        this.secondary_category_name = in.readString();
        this.sequence = in.readString();
        this.second_count = in.readString();
        this.goods_count = in.readString();
    }

    public static final Creator<CategoryScaEntry> CREATOR = new Creator<CategoryScaEntry>() {
        @Override
        public CategoryScaEntry createFromParcel(Parcel source) {
            return new CategoryScaEntry(source);
        }

        @Override
        public CategoryScaEntry[] newArray(int size) {
            return new CategoryScaEntry[size];
        }

    };
}
