/*
 * Maps a list position to a 1-based image index according to the browse mode. Browse and category
 * modes count down from imageCount, so position 0 gives the newest index. Random mode looks
 * positions up in a shuffled list of 1..imageCount, which every initialize call rebuilds.
 */
package com.galdelix.s3photo.s3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageIterator {
    private int imageCount, newImagesStart;
    private List<Integer> randomIndexList;

    private BrowseMode currentMode;

    public ImageIterator(int imageCount, int newImagesStart, BrowseMode browseMode) {
        initialize(imageCount, newImagesStart, browseMode);
    }

    public void initialize(int imageCount, int newImagesStart, BrowseMode browseMode) {
        this.imageCount = imageCount;
        this.newImagesStart = newImagesStart;

        switchBrowseMode(browseMode);
    }

    private void switchBrowseMode(BrowseMode browseMode) {
        this.currentMode = browseMode;
        switch (currentMode) {
            case BROWSE:
            case CATEGORY:
                randomIndexList = null;
                break;
            case RANDOM:
                initRandomMode();
                break;
        }
    }

    public int get(int position) {
        switch (currentMode) {
            case BROWSE:
            case CATEGORY:
                return getBrowseMode(position);
            case RANDOM:
                return getRandomMode(position);
        }
        // Reached only for a mode that none of the cases above handles.
        return 0;
    }

    public int getCount() {
        return imageCount;
    }

    public boolean isImageNew(int index) {
        // A newImagesStart of zero or less marks no image as new; with 8, indices 8 and up are
        // new.
        return index >= this.newImagesStart && this.newImagesStart > 0;
    }

    private int getBrowseMode(int position) {
        // Example: with imageCount 10, position 0 gives 10 and position 9 gives 1.
        return imageCount - position;
    }

    private int getRandomMode(int position) {
        return randomIndexList.get(position);
    }

    private void initRandomMode() {
        this.randomIndexList = new ArrayList<>();
        for (int i=1; i<=this.imageCount; i++) {
            this.randomIndexList.add(i);
        }
        Collections.shuffle(randomIndexList);
    }
}
