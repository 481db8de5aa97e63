/*
 * Supplies a ViewPager with one or two pages. Until a category fragment is set, the main fragment
 * is the only page; after that the category fragment is first and the main fragment second. Both
 * fragments come from the setters, and getItem returns null for a page whose fragment was never
 * set.
 */
package com.galdelix.s3photo.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galdelix.s3photo.R;

/**
 * Adapts the view pager with mainFragment and categoryFragment as choices
 */
public class S3PagerAdapter extends FragmentStatePagerAdapter {
    private String titles[];

    private CategoryFragment categoryFragment;
    private MainFragment mainFragment;

    public S3PagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // Slot 0 holds the categories title and slot 1 the grid page title, which
        // setGridFragmentName can replace.
        titles = new String[2];
        titles[0] = context.getString(R.string.view_pager_categories);
        titles[1] = context.getString(R.string.secondary_browse);
    }

    @Override
    public Fragment getItem(int index) {
        if (index == 0 && getCount() == 1) {
            // Without a category fragment, the only page is the main fragment
            return mainFragment;
        } else if (index == 0 && getCount() == 2) {
            return categoryFragment;
        } else {
            // Any index other than 0, even an out-of-range one, maps to the main fragment.
            return mainFragment;
        }
    }

    @Override
    public int getCount() {
        // Setting the category fragment back to null returns the pager to one page.
        if (categoryFragment == null) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions 2 and above get a placeholder title; a negative position throws
        // ArrayIndexOutOfBoundsException.
        if (position < 2) {
            return titles[position];
        } else {
            return "unknown";
        }
    }

    public final void setMainFragment(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    public final void setCategoryFragment(CategoryFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }

    /**
     * Sets name for Main fragment tab
     *
     * @param name name to set
     */
    public void setGridFragmentName(String name) {
        titles[1] = name;
    }
}
