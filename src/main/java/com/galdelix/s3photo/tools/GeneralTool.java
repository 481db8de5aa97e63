/*
 * Gathers app-wide Android helpers: sharing the app link, posting and cancelling the config-update
 * notification, sizing wallpaper and screen, formatting byte counts, showing toasts and opening a
 * more-apps page. The notification path starts at createConfigUpdateNotification, which downloads
 * a small image for the given s3 index and category with Picasso and posts a big-picture
 * notification. If the download fails, it posts a text-only one instead. Both variants use the
 * same channel id and notification id, so a new post replaces the one already shown.
 */
package com.galdelix.s3photo.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.galdelix.s3photo.LoaderActivity;
import com.galdelix.s3photo.R;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.s3.ImageUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public abstract class GeneralTool {
    /**
     * Shared by both notification variants; notifying again with this id replaces the current
     * notification instead of adding a second.
     */
    private final static int CONFIG_NOTIFICATION = 12;

    /**
     * Builds the share text from the app name and the configured store link and sends it with
     * ACTION_SEND to any app that accepts plain text.
     */
    public static void shareApp(final Context context, final ConfigReaderSettings configReaderSettings) {
        final String appName = context.getString(R.string.app_name);
        final String url = configReaderSettings.getAppLinkInMarket();
        final String toAppText =
                context.getString(R.string.share_app, appName, url);

        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, toAppText);
        context.startActivity(sharingIntent);
    }

    /**
     * s3Id and categoryId pick which thumbnail the notification shows; the call performs a
     * blocking download before anything is posted.
     */
    public static void createConfigUpdateNotification(final Context ctx, final ConfigReaderSettings configReaderSettings,
                                                      final int s3Id, final int categoryId) {

        Log.d("GeneralTool", "Showing new notification. s3Index = " + s3Id + ", category = " + categoryId);

        loadBitmapForNotification(ctx, configReaderSettings, s3Id, categoryId);
    }

    private static void createConfigUpdateNotificationWithoutImage(final Context ctx) {
        final NotificationManager notificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        final Intent notificationIntent = new Intent(ctx, LoaderActivity.class);

        // Request code 0 and flags 0 match the image variant, so either notification opens
        // LoaderActivity the same way.
        final PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                notificationIntent, 0);

        // Posts on the image variant's channel, which must exist on API 26+.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel("my_channel_id_01", "Notifications", NotificationManager.IMPORTANCE_LOW));
        }

        final Notification notification = new NotificationCompat.Builder(ctx, "my_channel_id_01")
                .setSmallIcon(getNotificationIcon())
                .setTicker(ctx.getText(R.string.notification_text))
                .setContentTitle(ctx.getText(R.string.app_name))
                .setContentText(ctx.getText(R.string.notification_text))
                .setDefaults(20)
                .setContentIntent(contentIntent)
                .build();

        notificationManager.notify(CONFIG_NOTIFICATION, notification);
    }

    @SuppressLint("NewApi")
    private static void createConfigUpdateNotificationWithImage(final Context ctx, final Bitmap bitmap) {
        final NotificationManager notificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        final Intent notificationIntent = new Intent(ctx, LoaderActivity.class);
        final PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);

        // Channels exist only from API 26; this is the same channel id the text-only variant
        // registers, so both post to one channel.
        if (Build.VERSION.SDK_INT >= 26) {
            final String channelId = "my_channel_id_01";
            final CharSequence name = "Notifications";
            final String description = "Channel description";
            final int importance = NotificationManager.IMPORTANCE_LOW;
            final int vibratePeriod = 0;  // 0 - no vibrate
            final NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{vibratePeriod});
            notificationManager.createNotificationChannel(mChannel);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "my_channel_id_01")
                .setSmallIcon(getNotificationIcon())
                .setTicker(ctx.getText(R.string.notification_text))
                .setContentTitle(ctx.getText(R.string.app_name))
                .setContentText(ctx.getText(R.string.notification_text))
                .setDefaults(Notification.DEFAULT_ALL)
                .setVibrate(new long[]{0})
                .setContentIntent(contentIntent);

        // The expanded notification shows the downloaded bitmap, with the notification text as its
        // summary line.
        final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap);
        bigPictureStyle.setSummaryText(ctx.getText(R.string.notification_text));
        builder.setStyle(bigPictureStyle);

        notificationManager.notify(CONFIG_NOTIFICATION, builder.build());

    }

    /**
     * cancelAll removes every notification this app has posted, not only the config-update one.
     */
    public static void cancelNotifications(final Context context) {
        final NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
    }

    /**
     * Only an IOException from building or fetching the image falls back to the text-only
     * notification; any other exception reaches the caller.
     */
    private static void loadBitmapForNotification(final Context ctx, final ConfigReaderSettings configReaderSettings,
                                                  final int s3Id, final int categoryId) {

        try {
            final String bitmapUrl =
                    ImageUtil.getSmallUrl(s3Id, categoryId, configReaderSettings);

            // Picasso's get() blocks until the image arrives and is rejected on the main thread,
            // so callers must run this off the UI thread.
            final Bitmap bitmap = Picasso.with(ctx).load(bitmapUrl).get();

            createConfigUpdateNotificationWithImage(ctx, bitmap);
        } catch (final IOException ex) {
            createConfigUpdateNotificationWithoutImage(ctx);
        }
    }

    private static int getNotificationIcon() {
        // From Lollipop onward the star drawable is the small icon; older versions get the
        // launcher icon.
        final boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_menu_star : R.drawable.ic_launcher;
    }

    /**
     * exp is the whole power of unit that fits in bytes and selects the prefix. For 1536 with si
     * false: unit 1024, exp 1, prefix "Ki", giving "1.5 KiB". With si true: unit 1000, exp 1,
     * giving "1.5 kB". Values below unit, including negatives, print as plain bytes, such as "999
     * B" or "-5 B". The decimal separator follows the default locale.
     */
    public static String humanReadableByteCount(final long bytes, final boolean si) {
        final int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        final int exp = (int) (Math.log(bytes) / Math.log(unit));
        final String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Uses the wallpaper manager's desired minimum size and replaces each non-positive dimension
     * with the display's. For example, a desired width of 0 and a desired height of 1920 give the
     * screen width and 1920. The display is queried only when at least one dimension is
     * non-positive.
     */
    public static Pair<Integer, Integer> getWallpaperSize(final Activity activity) {
        final WallpaperManager wallpaperManager =
                WallpaperManager.getInstance(activity.getApplicationContext());

        // desired size
        int desiredWidth = wallpaperManager.getDesiredMinimumWidth();
        int desiredHeight = wallpaperManager.getDesiredMinimumHeight();

        // if device has incorrect desired size - we need to get screen resolution
        int width = 0;
        int height = 0;
        if (desiredWidth <= 0 || desiredHeight <= 0) {
            final Display display = activity.getWindowManager().getDefaultDisplay();

            final Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        }

        if (desiredHeight <= 0) {
            desiredHeight = height;
        }

        if (desiredWidth <= 0) {
            desiredWidth = width;
        }

        return new Pair<>(desiredWidth, desiredHeight);
    }

    /**
     * Taking the smaller of width and height makes the result the same in portrait and landscape.
     */
    public static int getSmallestScreenSize(final Activity activity) {
        final Display display = activity.getWindowManager().getDefaultDisplay();

        final Point size = new Point();
        display.getSize(size);

        return Math.min(size.x, size.y);
    }

    public static void toastMessage(final Context ctx, final boolean isOk, final String successMsg, final String errorMsg) {
        final String toastMsg = isOk ? successMsg : errorMsg;
        Toast.makeText(ctx, toastMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the moreAppsUrl string resource in a viewer; when no activity can handle it, the call
     * silently does nothing.
     */
    public static void showMyApps(final Context context) {
        final Intent browseIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.moreAppsUrl)));
        try {
            context.startActivity(browseIntent);
        } catch (ActivityNotFoundException ignore) {
        }
    }
}
