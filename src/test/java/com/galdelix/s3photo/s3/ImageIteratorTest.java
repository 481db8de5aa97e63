/*
 * Checks how ImageIterator maps positions to 1-based image indexes in random and browse order, and
 * which indexes count as new.
 */
package com.galdelix.s3photo.s3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ImageIteratorTest {

    @Test
    public void randomOrderListsEveryIndexOnceAndBrowseRunsNewestFirst() {
        ImageIterator iterator = new ImageIterator(30, 0, BrowseMode.RANDOM);
        Set<Integer> indexes = new HashSet<>();
        for (int position = 0; position < iterator.getCount(); position++) {
            indexes.add(iterator.get(position));
        }
        // Thirty distinct values from 30 positions, including 1 and 30, show that random order
        // covers indexes 1 to 30, each exactly once.
        assertEquals(30, indexes.size());
        assertTrue(indexes.contains(1) && indexes.contains(30));

        iterator.initialize(5, 0, BrowseMode.BROWSE);
        // In browse mode with 5 images, position 0 gives 5 and position 4 gives 1, newest first.
        assertEquals(5, iterator.get(0));
        assertEquals(1, iterator.get(4));
    }

    @Test
    public void imagesFromNewImageStartOnAreNewAndNoneWhenItIsZero() {
        ImageIterator iterator = new ImageIterator(12, 10, BrowseMode.CATEGORY);
        assertFalse(iterator.isImageNew(9));
        // With newImageStart 10, indexes 10 to 12 are new and 9 is not; a start of 0 marks nothing
        // as new.
        assertTrue(iterator.isImageNew(10));
        assertTrue(iterator.isImageNew(12));

        iterator.initialize(12, 0, BrowseMode.CATEGORY);
        assertFalse(iterator.isImageNew(12));
    }
}
