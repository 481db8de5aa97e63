package com.galdelix.s3photo.s3;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

class FileNameUtil {
    private static final String IMAGE_EXTENSION = ".jpg";

    /**
     * The parts are joined with no separators added, so location, bucket and folder must carry
     * their own slashes. Example: timestamp 1500, index 7 and 640x480 end in "1500_7_640x480.jpg".
     */
    static String getFileName(int index, int timestamp, ImageSize imageSize, ConfigReaderSettings configReaderSettings) {
        return configReaderSettings.getAwsLocation() +
                configReaderSettings.getBucketName() +
                configReaderSettings.getAppImageFolderPath() +
                getFileNameWitoutPathExtenstion(index, timestamp, imageSize) +
                IMAGE_EXTENSION;
    }

    private static String getFileNameWitoutPathExtenstion(int index, int timestamp, ImageSize imageSize) {
        return timestamp + "_" + index + "_" + imageSize.getWidth() + "x" + imageSize.getHeight();
    }
}
