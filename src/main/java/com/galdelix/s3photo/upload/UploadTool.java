/*
 * Takes an image picked through an Intent, resolves it to a file path through the MediaStore, and
 * uploads it only if it is large enough. handleUpload stores the path in the filePath field and
 * starts CheckImageTask, which decodes the image off the UI thread. On IMAGE_SIZE_OK, that task's
 * onPostExecute calls imageSizeVerified, which starts UploadAsyncTask with the same field. The
 * upload POSTs the raw file bytes, and its outcome appears as a toast through success or failure.
 * sendMessage instead hands the file to an email app as an attachment.
 */
package com.galdelix.s3photo.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.galdelix.s3photo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadTool {

    private static final String TAG = UploadTool.class.getSimpleName();

    /**
     * Result codes passed from CheckImageTask.doInBackground to its onPostExecute, where each
     * value has its own case.
     */
    private static final int ERROR = -1;
    private static final int IMAGE_SIZE_OK = 0;
    private static final int IMAGE_SIZE_SMALL = 1;

    private Activity activity;
    /**
     * Shared between handleUpload and imageSizeVerified, so the upload reads whatever value the
     * field holds when the size check finishes.
     */
    private String filePath;


    public UploadTool(Activity activity) {
        this.activity = activity;
    }

    public void handleUpload(Intent data) {

        Uri selectedImage = data.getData();

        // Get the path from the Uri
        String[] projection = { MediaStore.Images.Media.DATA };
        // Asks only for the DATA column, which holds a file path; if the resolver returns null,
        // nothing is started and no message is shown.
        Cursor cursor = activity.getContentResolver().query(selectedImage, projection, null, null, null);
        if (cursor != null) {
            try {
                // With no row filePath stays null, and the size check reports an error.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    filePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
            new CheckImageTask().execute(filePath);
        }
    }

    private void imageSizeVerified() {
        new UploadAsyncTask().execute(filePath);
    }

    private class CheckImageTask extends AsyncTask<String, Void, Integer> {

        /**
         * Read when the task is constructed, on the thread that calls handleUpload, before
         * doInBackground runs.
         */
        private int minWidth = activity.getResources().getInteger(R.integer.upload_image_min_width);
        private int minHeight = activity.getResources().getInteger(R.integer.upload_image_min_height);

        @Override
        protected Integer doInBackground(String... filePaths) {

            String filePath = filePaths[0];

            // Decodes the whole image only to read its dimensions; a file that cannot be decoded
            // gives null and maps to ERROR.
            Bitmap b = BitmapFactory.decodeFile(filePath);
            if (b != null) {
                int height = b.getHeight();
                int width = b.getWidth();
                Log.d(TAG, "image size (" + width + ", " + height + ")");
                // Both sides must meet their minimum: with minimums of 800 x 600, a 1024 x 500
                // image fails on height and gives IMAGE_SIZE_SMALL.
                if (width >= minWidth && height >= minHeight) {
                    return IMAGE_SIZE_OK;
                }
                return IMAGE_SIZE_SMALL;
            }
            return ERROR;
        }

        @Override
        protected void onPostExecute(Integer result) {
            switch (result) {
                case ERROR:
                    Toast.makeText(activity, activity.getString(R.string.upload_error), Toast.LENGTH_LONG).show();
                    break;

                case IMAGE_SIZE_SMALL:
                    String msg = activity.getString(R.string.upload_image_too_small);
                    // Reads the limits from resources again, producing text such as " (Min 800 x
                    // 600 px)" for those example values.
                    msg += " (Min " + activity.getResources().getInteger(R.integer.upload_image_min_width) + " x " + activity.getResources().getInteger(R.integer.upload_image_min_height) + " px)";
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    break;

                case IMAGE_SIZE_OK:
                    // Only this case goes on to the upload; the other two end the flow with a
                    // toast.
                    imageSizeVerified();
                    break;
            }
        }
    }

    private class UploadAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... filePaths) {
            
            String filePath = filePaths[0];

            return uploadImage(filePath);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                success();
            } else {
                failure();
            }

        }
    }

    /**
     * Posts the file to the upload endpoint (R.string.uploadUrl). Only an HTTP 200 answer counts as
     * success; any other answer or an I/O failure reports an error.
     *
     * @param filePath
     */
    private boolean uploadImage(String filePath) {

        Log.d(TAG, "Starting image upload");

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(activity.getString(R.string.uploadUrl)).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");

            // FileNotFoundException is an IOException, so a missing file is caught below and gives
            // false.
            InputStream in = new FileInputStream(filePath);
            try {
                OutputStream out = connection.getOutputStream();
                // Copies in 16 KB chunks and writes only the bytes read, so a 40 KB file goes out
                // as writes of 16, 16 and 8 KB.
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Closing the body completes the request before the status code is read.
                out.close();
            } finally {
                in.close();
            }

            // Reading the status blocks this background thread until the server answers.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Log.d(TAG, e.getMessage(), e);
            return false;
        } finally {
            // Runs after a normal return and after a caught exception, so the connection is
            // released either way.
            if (connection != null) connection.disconnect();
        }
    }

    private void success() {
        Log.d(TAG, "File uploaded");
        // Called from onPostExecute, which already runs on the UI thread, so runOnUiThread runs
        // the toast at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, activity.getString(R.string.upload_thankyou), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void failure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, activity.getString(R.string.upload_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds an ACTION_SEND intent with an email MIME type, a fixed recipient and subject, and the
     * file as EXTRA_STREAM, then lets the user pick an app through a chooser.
     */
    private static void sendMessage(Context context, String filePath) {
        File uploadFile = new File(filePath);
        // The chooser opens only for a file that exists and can be read; otherwise the method logs
        // and shows the upload error toast.
        if (uploadFile.exists() && uploadFile.canRead()) {
            Uri uri = Uri.fromFile(uploadFile);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[] { context.getString(R.string.upload_email) });
            i.putExtra(Intent.EXTRA_SUBJECT, "[" + context.getString(R.string.app_pname) + "]");
            i.putExtra(Intent.EXTRA_TEXT, "PLEASE DON'T CHANGE THE SUBJECT OF THIS EMAIL!");
            i.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(i, context.getString(R.string.upload_send_email)));
        } else {
            Log.d(TAG, "Error attaching upload file to message. File does not exists or is not accessible");
            Toast.makeText(context, context.getString(R.string.upload_error), Toast.LENGTH_LONG).show();
        }
    }

}
