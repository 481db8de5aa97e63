/*
 * Tests uploading from the drawer. The privacy dialog is accepted, the picker intent gets a
 * gallery URI back, and the app either sends the photo to the stub endpoint or shows a toast.
 * Native graphics mode lets Bitmap.compress write real JPEGs of a chosen size. galleryPhoto
 * creates the MediaStore entry and upload plays the user's part. The bucket, gallery and stub come
 * from HostTestSupport.
 */
package com.galdelix.s3photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BucketStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest extends HostTestSupport {

    /**
     * A photo in the gallery: a JPEG of that size, or, with a size of 0, bytes that are no image.
     */
    private static Uri galleryPhoto(int width, int height) throws Exception {
        // Inserting an empty row yields the content URI that the picker result will carry.
        Uri photo = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(photo)) {
            if (width > 0) {
                // The JPEG has exactly the requested dimensions, which the size check reads back.
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            } else {
                out.write("not an image".getBytes());
            }
        }
        return photo;
    }

    /**
     * Drawer, privacy policy accepted, the picker's answer.
     */
    private static void upload(MainActivityNew main, Uri photo) {
        ListView drawer = main.findViewById(R.id.drawer_list_view);
        // Drawer position 1 starts the upload flow, which first shows the privacy policy dialog.
        drawer.performItemClick(null, 1, 1);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker is started only after the policy is accepted, so the test waits for it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Answers the picker with RESULT_OK and the photo as the intent data.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
    }

    @Test
    public void pickedPhotoIsSentToTheEndpoint() throws Exception {
        MainActivityNew main = startApp().get();
        Uri photo = galleryPhoto(800, 600);
        upload(main, photo);

        waitFor(() -> "Thank you, your photo was uploaded".equals(ShadowToast.getTextOfLatestToast()));
        File[] uploads = bucket.resolve("uploads").toFile().listFiles();
        assertEquals(1, uploads.length);
        // Equal bytes mean the uploaded file is the gallery file unchanged, with no re-encoding.
        assertArrayEquals(Files.readAllBytes(gallery.imageFile(photo).toPath()), Files.readAllBytes(uploads[0].toPath()));
    }

    @Test
    public void tooSmallUnreadableOrRefusedPhotosGiveTheirToasts() throws Exception {
        MainActivityNew main = startApp().get();
        // 800 x 400 is wide enough but below the 480 px minimum height.
        upload(main, galleryPhoto(800, 400));
        waitFor(() -> "The photo is too small (Min 640 x 480 px)".equals(ShadowToast.getTextOfLatestToast()));

        upload(main, galleryPhoto(0, 0));
        waitFor(() -> "The photo could not be uploaded".equals(ShadowToast.getTextOfLatestToast()));

        // A picked item that is no longer in the gallery.
        ShadowToast.reset();
        // Id 99 was never inserted, so opening this URI fails.
        upload(main, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99));
        waitFor(() -> "The photo could not be uploaded".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // With the stub stopped, a 640 x 480 photo (exactly the minimum) passes the size check, so
        // the toast can only come from the failed send.
        stub.stop(0);
        try {
            upload(main, galleryPhoto(640, 480));
            waitFor(() -> "The photo could not be uploaded".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs even if the wait fails, so the stub field again holds a server on port 8089
            // over the same bucket.
            stub = BucketStub.start(8089, bucket);
        }
    }
}
