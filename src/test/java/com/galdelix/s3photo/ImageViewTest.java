/*
 * Drives the image screen through the app as launched. startApp brings up the grid,
 * openSecondImage taps position 1 and builds ImageViewActivity from the started intent, and each
 * test then clicks a menu item. The test then runs the looper until the toast, intent or dialog
 * that the action ends in appears. Results are checked where they land: star preferences, result
 * code and grid badge, gallery files, chooser intent, the shadowed wallpaper manager, and the
 * progress dialog across recreation.
 */
package com.galdelix.s3photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.galdelix.s3photo.starring.StarPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowHostWallpaperManager.class)
public class ImageViewTest extends HostTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from openSecondImage so a test can hand the image screen's result back to the grid.
     */
    private Intent imageIntent;

    /**
     * Taps the grid of the started app at position 1: image 11 of Animals, newest first.
     */
    private ActivityController<ImageViewActivity> openSecondImage(MainActivityNew main) {
        GridView grid = main.findViewById(R.id.gridview);
        // getView builds the cell for position 1; performItemClick fires the grid's listener,
        // which starts the image screen.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        imageIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), imageIntent.getComponent().getClassName());
        return Robolectric.buildActivity(ImageViewActivity.class, imageIntent).setup();
    }

    private static Bitmap shownBitmap(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Null when nothing is shown or the drawable is not a BitmapDrawable.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tapShowsTheLargeImageAndStarringRefreshesTheGridBadge() {
        MainActivityNew main = startApp().get();
        ImageViewActivity imageView = openSecondImage(main).get();

        ImageView shown = imageView.findViewById(R.id.imageview);
        // Waiting for width 1024 skips the placeholder; the LARGE image is 1024 x 768.
        waitFor(() -> shownBitmap(shown) != null && shownBitmap(shown).getWidth() == 1024);
        assertEquals(768, shownBitmap(shown).getHeight());
        // A set name shows that the grid asked for activity transitions and that the platform
        // level is 21 or higher.
        assertEquals(app.getString(R.string.activity_transition_imageview), shown.getTransitionName());

        shadowOf(imageView).clickMenuItem(R.id.imagemenuStar);
        assertNotNull(StarPreferences.loadStars(app).listContains(11, 1));
        // 10 is RESULT_STARRED_CHANGED.
        assertEquals(10, shadowOf(imageView).getResultCode());

        GridView grid = main.findViewById(R.id.gridview);
        // Before the result comes back, the badge is still hidden; receiveResult with code 10
        // makes the grid refresh it.
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.starred).getVisibility());
        shadowOf(main).receiveResult(imageIntent, 10, null);
        waitFor(() -> grid.getAdapter().getView(1, null, grid).findViewById(R.id.starred).getVisibility() == View.VISIBLE);
    }

    @Test
    public void imageScreenRestoredBeforeTheGridShowsTheSameImage() {
        // After the process ended, Android restores the image screen before the main screen.
        Intent intent = new Intent(app, ImageViewActivity.class).putExtra("s3PhotoIndex", 1);
        // Built straight from an intent with position 1, without the grid having run, the screen
        // still resolves image 11 of category 1.
        ImageViewActivity imageView = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        shadowOf(imageView).clickMenuItem(R.id.imagemenuStar);
        assertNotNull(StarPreferences.loadStars(app).listContains(11, 1));
    }

    @Test
    public void saveToGalleryStoresTheImageAndSaysSo() {
        ImageViewActivity imageView = openSecondImage(startApp().get()).get();
        shadowOf(imageView).clickMenuItem(R.id.imagemenuSave);

        waitForToast("The image was saved to the gallery");
        // Id 1 is the first row HostGallery inserted in this test.
        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // The gallery copy has the LARGE width, 1024.
        assertEquals(1024, BitmapFactory.decodeFile(gallery.imageFile(saved).getPath()).getWidth());
        // taskFinished has dismissed the progress dialog by the time the toast shows.
        assertNull(imageView.getSupportFragmentManager().findFragmentByTag("progress_dlg"));
    }

    @Test
    public void shareSendsTheSavedImageUri() {
        ImageViewActivity imageView = openSecondImage(startApp().get()).get();
        shadowOf(imageView).clickMenuItem(R.id.imagemenuShare);

        waitFor(() -> shadowOf(imageView).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(imageView).getNextStartedActivity();
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is 400 wide, unlike the 1024-wide gallery save.
        assertEquals(400, BitmapFactory.decodeFile(gallery.imageFile(image).getPath()).getWidth());
    }

    @Test
    public void setAsWallpaperOnBothScreensThenShowTheSavedWallpaper() {
        ImageViewActivity imageView = openSecondImage(startApp().get()).get();
        shadowOf(imageView).clickMenuItem(R.id.imagemenuSetWallpaper);

        // The screen choice dialog appears here, which happens only from API 24 (N).
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog screens = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 maps to FLAG_SYSTEM | FLAG_LOCK, so both screens get the wallpaper.
        screens.getListView().performItemClick(null, 2, 2);
        waitForToast("The wallpaper was set");

        ShadowHostWallpaperManager wallpaperManager = Shadow.extract(WallpaperManager.getInstance(app));
        assertEquals(1024, wallpaperManager.getWallpaper(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals(1024, wallpaperManager.getWallpaper(WallpaperManager.FLAG_LOCK).getWidth());

        shadowOf(imageView).clickMenuItem(R.id.imagemenuShowWallpaper);
        Intent show = shadowOf(imageView).getNextStartedActivity();
        // The show item starts WallpaperActivity, which loads the saved wallpaper and hides its
        // spinner once it is shown.
        WallpaperActivity wallpaper = Robolectric.buildActivity(WallpaperActivity.class, show).setup().get();
        ImageView saved = wallpaper.findViewById(R.id.imageview);
        waitFor(() -> shownBitmap(saved) != null && shownBitmap(saved).getWidth() == 1024);
        assertEquals(View.GONE, wallpaper.findViewById(R.id.image_loading_spinner).getVisibility());
    }

    @Test
    public void rotationHandsOnTheRunningTaskAndTheStarFlag() {
        ActivityController<ImageViewActivity> controller = openSecondImage(startApp().get());
        shadowOf(controller.get()).clickMenuItem(R.id.imagemenuStar);
        // Starring first and then saving means both retained values, the flag and the running
        // task, are live at recreation.
        shadowOf(controller.get()).clickMenuItem(R.id.imagemenuSave);
        // show commits its transaction later; running pending transactions makes the dialog
        // findable.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("progress_dlg"));

        // recreate passes ImageViewRotationData to the new instance through
        // onRetainCustomNonConfigurationInstance.
        controller.recreate();
        ImageViewActivity rotated = controller.get();
        // The new instance sets code 10 again from the handed-on star flag.
        assertEquals(10, shadowOf(rotated).getResultCode());
        // The sticky save event reaches the new instance, which shows the toast and dismisses the
        // restored dialog.
        waitForToast("The image was saved to the gallery");
        waitFor(() -> rotated.getSupportFragmentManager().findFragmentByTag("progress_dlg") == null);
    }
}
