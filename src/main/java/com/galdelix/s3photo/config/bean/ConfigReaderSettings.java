/*
 * Reads app settings from resources at construction: the config URL, the bucket name, the AWS
 * location, the refresh interval in days, the image folder path and one store link per market. The
 * marketName resource decides which link getAppLinkInMarket returns.
 */
package com.galdelix.s3photo.config.bean;

import android.content.Context;

import com.galdelix.s3photo.R;

public class ConfigReaderSettings {

    /**
     * The constructor replaces these initial values from resources. Only the market flags keep
     * their defaults, and only when the market name is not recognised.
     */
    private String configLocation = "";

    private String bucketName = "";

    private String awsLocation = "";

    /**
     * ConfigReader uses this as the maximum age in days of a cached config before it forces a
     * reload.
     */
    private int daysToUpdateConfig = 5;

    private String appImageFolderPath = "/app/";

    private String appLinkGoogle;
    private String appLinkAmazon;
    private String appLinkSlideme;

    private boolean isGoogle = true;
    private boolean isAmazon = false;
    private boolean isSlideMe = false;

    private String marketName;

    public ConfigReaderSettings(Context context) {
        configLocation = context.getString(R.string.configLocation);
        bucketName = context.getString(R.string.bucketName);
        awsLocation = context.getString(R.string.awsLocation);
        daysToUpdateConfig = context.getResources().getInteger(R.integer.daysToUpdateConfig);
        marketName = context.getString(R.string.marketName);
        appImageFolderPath = context.getString(R.string.appImageFolderPath);
        appLinkGoogle = context.getString(R.string.app_link);
        appLinkAmazon = context.getString(R.string.app_link_amazon);
        appLinkSlideme = context.getString(R.string.app_link_slideme);

        // Must run after marketName is read, because the market flags are chosen from it.
        setMarket();
    }

    public String getConfigLocation() {
        return configLocation;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getAwsLocation() {
        return awsLocation;
    }

    public int getDaysToUpdateConfig() {
        return daysToUpdateConfig;
    }

    public String getAppImageFolderPath() {
        return appImageFolderPath;
    }

    public String getAppLinkInMarket() {
        if (isGoogle) {
            return appLinkGoogle;
        } else if (isAmazon) {
            return appLinkAmazon;
        } else if (isSlideMe) {
            return appLinkSlideme;
        } else {
            return null;
        }
    }

    private void setMarket() {
        // Matches ignoring case, so "Amazon" selects the Amazon link. Any other name, including an
        // empty one, keeps the Google default.
        if ("google".equalsIgnoreCase(marketName)) {
            setMarkets(true, false, false);
        } else if ("amazon".equalsIgnoreCase(marketName)) {
            setMarkets(false, true, false);
        } else if ("slideme".equalsIgnoreCase(marketName)) {
            setMarkets(false, false, true);
        }
    }

    private void setMarkets(boolean isGoogle, boolean isAmazon, boolean isSlideMe) {
        this.isGoogle = isGoogle;
        this.isAmazon = isAmazon;
        this.isSlideMe = isSlideMe;
    }

}
