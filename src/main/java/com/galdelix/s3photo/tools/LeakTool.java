/*
 * Helps release view hierarchies and logs native and Java memory figures for debugging.
 */
package com.galdelix.s3photo.tools;

import android.os.Debug;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.text.DecimalFormat;

public class LeakTool {
    /**
     * Depth-first, it detaches each background drawable's callback and empties each ViewGroup
     * after its children are visited. AdapterView is not emptied, because it rejects
     * removeAllViews, but its children are still unbound. A null view ends the recursion.
     */
    public static void unbindDrawables(final View view) {
        if (view == null) {
            return;
        }

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            if (!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    public static void logHeap() {
        // Divides by 1048576, the bytes in a MiB, so the figures print in megabytes with exactly
        // two decimals.
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / 1048576.0;
        Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        Log.d("memory", "debug. =================================");
        Log.d("memory", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        // The long division by 1048576L truncates before formatting, so these Java heap figures
        // are whole megabytes shown with ".00".
        Log.d("memory", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576L)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576L)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576L)) + "MB free)");
    }
}
