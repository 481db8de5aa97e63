package com.galdelix.s3photo.s3;

/**
 * The sizes the bucket holds of each image, all 4:3. The size is part of the file name.
 */
public enum ImageSize {
    ICON(160, 120),
    SMALL(400, 300),
    SMALL_TABLET(480, 360),
    LARGE(1024, 768),
    XLARGE(2048, 1536);

    private final int width;
    private final int height;

    ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
