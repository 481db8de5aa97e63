package com.galdelix.s3photo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.BucketStub;

/**
 * What the host does for the app: the stand-in bucket from stubs/ on the port the app's settings
 * name, serving stubs/config.json from a fresh folder; the gallery; a new process for each test.
 */
public abstract class HostTestSupport {
    protected static HttpServer stub;
    protected static Path bucket;
    protected HostGallery gallery;

    @BeforeClass
    public static void startStub() throws Exception {
        bucket = Files.createTempDirectory("bucket");
        stub = BucketStub.start(8089, bucket);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop(0);
    }

    /**
     * A new process: the libraries' singletons from the last test go, and WorkManager starts
     * from its manifest provider.
     */
    @Before
    public void startHost() throws Exception {
        Files.copy(Paths.get("stubs/config.json"), bucket.resolve("config.json"), StandardCopyOption.REPLACE_EXISTING);
        clearStatic(WorkManagerImpl.class, "sDefaultInstance");
        clearStatic(WorkManagerImpl.class, "sDelegatedInstance");
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(Picasso.class, "singleton");
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.galdelix.s3photo.workmanager-init");
        gallery = Robolectric.setupContentProvider(HostGallery.class, MediaStore.AUTHORITY);
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Puts a config into the bucket.
     */
    protected static void writeBucketConfig(String json) throws IOException {
        Files.write(bucket.resolve("config.json"), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Starts the app as the launcher does and returns the main screen that LoaderActivity opens.
     */
    protected static ActivityController<MainActivityNew> startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LoaderActivity.class, launcher).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<MainActivityNew> main =
                Robolectric.buildActivity(MainActivityNew.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> main.get().findViewById(R.id.gridview) != null);
        return main;
    }

    /**
     * Runs the main looper until the condition holds, while background tasks go on. The host's
     * clock moves with it, so delayed messages, such as Picasso's batches, come due.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 20 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
