/*
 * Holds one horizontal LinearLayout of TextView tabs inside the scroll view. setViewPager moves
 * the single page-change listener to the new pager, rebuilds one equal-width tab per adapter page
 * and marks the current one. Afterwards a tap calls setCurrentItem, and the pager's onPageSelected
 * calls markCurrentTab, so taps and swipes update the marks by the same path.
 */
package com.galdelix.s3photo.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip over a ViewPager: a tab for each page title, a tap selects that page, and the tab of
 * the current page is marked. setViewPager may be called again to rebuild the tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * ARGB colors: the strip background, the current tab background, and the other tabs' white
     * text at about 80% alpha (0xCC is 204 of 255).
     */
    private static final int COLOR_STRIP = 0xFF1565C0;
    private static final int COLOR_CURRENT_TAB = 0xFF0D47A1;
    private static final int COLOR_OTHER_TAB_TEXT = 0xCCFFFFFF;

    private final LinearLayout tabStrip;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            markCurrentTab(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setBackgroundColor(COLOR_STRIP);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setViewPager(ViewPager pager) {
        // The old pager loses the listener first, so it no longer marks tabs after a rebind.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The pager needs an adapter before this call; a null adapter makes getCount throw.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(16, 24, 16, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share; with setFillViewport, the strip
            // fills the view when the tabs fit.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The listener fires only on changes, so the page that is current at bind time is marked
        // here.
        markCurrentTab(pager.getCurrentItem());
    }

    private void markCurrentTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.WHITE : COLOR_OTHER_TAB_TEXT);
            tab.setBackgroundColor(i == position ? COLOR_CURRENT_TAB : Color.TRANSPARENT);
        }
    }
}
