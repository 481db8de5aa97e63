package com.galdelix.s3photo.s3;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;

class FileNameUtil {
    private static final String IMAGE_EXTENSION = ".jpg";

    /**
     * The parts are joined with no separators added, so location, bucket and folder must carry
     * their own slashes. Example: category 1500, index 7 and 640x480 end in "1500_7_640x480.jpg".
     */
    static String getFileName(int index, int categoryId, ImageSize imageSize, ConfigReaderSettings configReaderSettings) {
        return configReaderSettings.getAwsLocation() +
                configReaderSettings.getBucketName() +
                configReaderSettings.getAppImageFolderPath() +
                getFileNameWithoutPathExtension(index, categoryId, imageSize) +
                IMAGE_EXTENSION;
    }

    private static String getFileNameWithoutPathExtension(int index, int categoryId, ImageSize imageSize) {
        return categoryId + "_" + index + "_" + imageSize.getWidth() + "x" + imageSize.getHeight();
    }
}
