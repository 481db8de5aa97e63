/*
 * Holds the starred entries as a list and looks one up by its s3 index and category pair.
 */
package com.galdelix.s3photo.starring;

import java.util.ArrayList;
import java.util.List;

public class StarList {
    private List<Star> stars = new ArrayList<>();

    public final List<Star> getStars() {
        return stars;
    }

    public final void setStars(final List<Star> stars) {
        this.stars = stars;
    }

    /**
     * Scans in list order and returns the first star matching both values, or null when none does,
     * so later duplicates are never returned.
     */
    public final Star listContains(final int s3Index, final int categoryId) {
        for (Star star : stars) {
            if (star.getS3Index() == s3Index && star.getCategoryId() == categoryId) {
                return star;
            }
        }
        return null;
    }
}
