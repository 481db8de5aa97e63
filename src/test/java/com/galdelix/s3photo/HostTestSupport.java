package com.galdelix.s3photo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import stubs.BucketStub;

/**
 * What the host does for the app: the stand-in bucket from stubs/ on the port the app's settings
 * name, serving a copy of stubs/config.json from a fresh folder; WorkManager's manifest provider,
 * created as at process start; a clean event bus, as in a new process.
 */
public abstract class HostTestSupport {
    protected static HttpServer stub;
    protected static Path bucket;

    @BeforeClass
    public static void startStub() throws Exception {
        bucket = Files.createTempDirectory("bucket");
        Files.copy(Paths.get("stubs/config.json"), bucket.resolve("config.json"));
        stub = BucketStub.start(8089, bucket);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop(0);
    }

    @Before
    public void startHost() throws Exception {
        Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.galdelix.s3photo.workmanager-init");
        EventBus.getDefault().removeAllStickyEvents();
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
