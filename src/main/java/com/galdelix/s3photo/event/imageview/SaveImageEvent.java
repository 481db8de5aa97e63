/*
 * Holds whether an image save succeeded as a boxed Boolean, which can be null.
 */
package com.galdelix.s3photo.event.imageview;

public class SaveImageEvent {
    private Boolean isSuccessful;

    public SaveImageEvent(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public Boolean getSuccessful() {
        return isSuccessful;
    }
}
