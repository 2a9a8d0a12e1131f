/*
 * Describes one uploadable item by display name and local file path. It also holds the request
 * keys under which each value is sent, and a flag that allows deletion. It travels between
 * components as a Parcelable. toFile turns the path into a File for upload.
 */
package com.cybetor.models.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class Product implements Parcelable {

    public String url;
    public String name;
    public String nameKey;
    public String urlKey;
    public boolean enableDelete = false;

    /**
     * Reads fields in the order writeToParcel writes them. The boolean comes back from a byte, and
     * any non-zero byte means true.
     */
    protected Product(Parcel in) {
        url = in.readString();
        name = in.readString();
        nameKey = in.readString();
        urlKey = in.readString();
        enableDelete = in.readByte() != 0;
    }

    /**
     * The request keys stay null with this constructor, so the product cannot supply upload keys
     * until they are set.
     */
    public Product(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public Product(String name, String url, String keyName, String keyUrl) {
        this.name = name;
        this.url = url;
        this.nameKey = keyName;
        this.urlKey = keyUrl;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(nameKey);
        dest.writeString(urlKey);
        dest.writeByte((byte) (enableDelete ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public File toFile() {
        return new File(this.url);
    }

    /**
     * Equal only when the other product's name and url are both non-null and match this one's.
     * Keys and enableDelete are ignored, and two products with null names are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof Product) {
            Product casted = (Product) obj;
            if (casted.name != null && casted.url != null && casted.name.equals(this.name) && casted.url.equals(this.url)) {
                isEqual = true;
            }
        }
        return isEqual;
    }
}
