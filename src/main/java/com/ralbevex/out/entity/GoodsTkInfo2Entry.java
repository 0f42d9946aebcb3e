/*
 * Holds one refundable goods line, with prices and weights as strings, quantity and showCount as
 * ints and a check flag, and makes it Parcelable. The write and read methods must match each
 * other's field order exactly, and that order differs from the order the fields are declared in.
 */
package com.ralbevex.out.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsTkInfo2Entry implements Parcelable {

    public String ordetail_id;
    public String goods_name;
    public String pic_url_small;
    public String price;
    public String actual_weight;
    public String weight;
    public String weight_unit;
    public int quantity;
    public boolean check; //为true时已选中
    public int showCount;//为商品份数
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ordetail_id);
        dest.writeString(this.goods_name);
        dest.writeString(this.pic_url_small);
        dest.writeString(this.price);
        dest.writeString(this.actual_weight);
        dest.writeString(this.weight);
        dest.writeString(this.weight_unit);
        dest.writeInt(this.quantity);
        dest.writeInt(this.showCount);
        // The boolean is written as one byte, 1 for true and 0 for false, after showCount.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }
    protected GoodsTkInfo2Entry(Parcel in) {
        this.ordetail_id = in.readString();
        this.goods_name = in.readString();
        this.pic_url_small = in.readString();
        this.price = in.readString();
        this.actual_weight = in.readString();
        this.weight = in.readString();
        this.weight_unit = in.readString();
        this.quantity = in.readInt();
        this.showCount = in.readInt();
        // Any nonzero byte reads as true, so the 1 written for a checked item comes back as true.
        this.check = in.readByte() != 0;
    }
    /**
     * Parcelable needs this public static CREATOR so the platform can rebuild instances and
     * arrays.
     */
    public static final Creator<GoodsTkInfo2Entry> CREATOR = new Creator<GoodsTkInfo2Entry>() {
        @Override
        public GoodsTkInfo2Entry createFromParcel(Parcel source) {
            return new GoodsTkInfo2Entry(source);
        }
        @Override
        public GoodsTkInfo2Entry[] newArray(int size) {
            return new GoodsTkInfo2Entry[size];
        }
    };
}
