package com.galdelix.s3photo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app in its host. Starts the stand-in bucket, launches LoaderActivity as
 * the launcher intent does, follows it to MainActivityNew and writes a PNG of each screen it
 * reaches to target/screens/. Not part of the test run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends HostTestSupport {

    @Test
    public void launch() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity loader = Robolectric.buildActivity(LoaderActivity.class, launcher).setup().get();
        screenshot(loader, "1-loader");

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity main = Robolectric.buildActivity(MainActivityNew.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        screenshot(main, "2-main-grid");

        ViewPager viewPager = main.findViewById(R.id.viewPager);
        if (viewPager != null && viewPager.getAdapter().getCount() > 1) {
            viewPager.setCurrentItem(0, false);
            settle();
            screenshot(main, "3-main-categories");
        }
    }

    /**
     * Gives the image loads from the bucket time to arrive.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View decorView = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }
}
