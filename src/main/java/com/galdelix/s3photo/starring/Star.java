package com.galdelix.s3photo.starring;

/**
 * A starred image: its index in the bucket and its category. StarList keeps these through Gson.
 */
public class Star {
    private int s3Index;
    private int categoryId;

    public Star(int s3Index, int categoryId) {
        this.s3Index = s3Index;
        this.categoryId = categoryId;
    }

    public int getS3Index() {
        return s3Index;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
