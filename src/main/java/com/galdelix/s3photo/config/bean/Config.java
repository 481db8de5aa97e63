/*
 * Holds the category configuration together with the time it was saved and the URL it came from,
 * both of which ConfigReader overwrites on load. It passes through Gson, Java serialization and
 * Parcel.
 */
package com.galdelix.s3photo.config.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class Config implements Serializable, Parcelable {

    private static final long serialVersionUID = -8369037112794178344L;
    private CategoryConfig categoryConfig;
    private Date dateSaved;

    private String configUrl;

    public Config() {
        super();
    }
    
    /**
     * The read order must mirror writeToParcel: save time as epoch milliseconds, then the URL,
     * then the nested CategoryConfig resolved through this class's loader.
     */
    public Config(Parcel in) {
        dateSaved = new Date();
        dateSaved.setTime(in.readLong());
        configUrl = in.readString();
        categoryConfig = in.readParcelable(getClass().getClassLoader());
    }

    public final Date getDateSaved() {
        return dateSaved;
    }

    public final void setDateSaved(Date dateSaved) {
        this.dateSaved = dateSaved;
    }
    
    public final CategoryConfig getCategoryConfig() {
        return categoryConfig;
    }

    public final void setCategoryConfig(CategoryConfig categoryConfig) {
        this.categoryConfig = categoryConfig;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    @Override
    public String toString() {
        return "Config{" +
                "dateSaved=" + dateSaved +
                ", configUrl='" + configUrl + '\'' +
                ", categoryConfig=" + categoryConfig +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Requires dateSaved to be set. A Config made with the no-argument constructor has it null
        // until ConfigReader or getMockConfig sets it, and would throw here.
        out.writeLong(dateSaved.getTime());
        out.writeString(configUrl);
        out.writeParcelable(categoryConfig, 0);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        public Config[] newArray(int size) {
            return new Config[size];
        }
    };
}
