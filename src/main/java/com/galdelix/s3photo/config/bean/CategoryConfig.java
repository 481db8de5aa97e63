/*
 * Wraps the category list so it can go through Gson, Java serialization or an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the list in the same form.
 */
package com.galdelix.s3photo.config.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryConfig implements Serializable, Parcelable {

    private static final long serialVersionUID = -4488626129730762968L;
    private List<Category> categories;
    
    public CategoryConfig() {
        super();
    }
    
    CategoryConfig(Parcel in) {
        // A fresh list is always filled here, so a parcel written with a null list reads back as
        // an empty one.
        categories = new ArrayList<Category>();
        in.readList(categories, getClass().getClassLoader());
    }

    public final List<Category> getCategories() {
        return categories;
    }

    public final void setCategories(List<Category> categories) {
        this.categories = categories;
    }
    
    

    @Override
    public String toString() {
        return "CategoryConfig{" +
                "categories=" + categories +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Category is not Parcelable, so writeList stores each element through Java serialization.
        out.writeList(categories);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CategoryConfig createFromParcel(Parcel in) {
            return new CategoryConfig(in);
        }

        public CategoryConfig[] newArray(int size) {
            return new CategoryConfig[size];
        }
    };
    
}
