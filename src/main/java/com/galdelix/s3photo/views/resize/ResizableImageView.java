/*
 * Draws an ImageView's image, then paints a crop-rectangle drawable over it, inset 10 pixels from
 * each edge of the view.
 */
package com.galdelix.s3photo.views.resize;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galdelix.s3photo.R;

public class ResizableImageView extends ImageView {
    private Context context;
    private Drawable cropRectangle;

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropRectangle = context.getResources().getDrawable(R.drawable.crop_rectangle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are recomputed on each draw from the current size, so the frame follows layout
        // changes; a 200 by 100 view gets a rectangle from (10,10) to (190,90).
        cropRectangle.setBounds(getResizeRect());
        cropRectangle.draw(canvas);

    }

    private void calculateRegion() {
        WallpaperManager instance = WallpaperManager.getInstance(context);
        int desiredHeight = instance.getDesiredMinimumHeight();
        int desiredWidth = instance.getDesiredMinimumWidth();
    }

    private Rect getResizeRect() {
        return new Rect(10, 10, getWidth() - 10, getHeight() - 10);
    }
}
