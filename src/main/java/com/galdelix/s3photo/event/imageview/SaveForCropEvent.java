/*
 * Holds the name of a file to crop, set once by the constructor.
 */
package com.galdelix.s3photo.event.imageview;

public class SaveForCropEvent {
    private String fileToCropName;

    public SaveForCropEvent(String fileToCropName) {
        this.fileToCropName = fileToCropName;
    }

    public String getFileToCropName() {
        return fileToCropName;
    }
}
