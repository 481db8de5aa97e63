/*
 * Decides on each app launch whether to show a rate-the-app dialog, keeping its state in the
 * "apprater" shared preferences. appLaunched counts launches, records the time of the first
 * launch, and once both the launch limit and the day limit are met builds the dialog in code
 * through showRateDialog. The rate and never buttons set the dontshowagain flag through
 * disableRating, which stops all later counting and prompting. The remind button changes nothing
 * stored, so the dialog appears again on the next launch.
 */
package com.galdelix.s3photo.rate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdelix.s3photo.R;

public class AppRater {

    /**
     * Measured from the first recorded launch; 2 days is 172,800,000 ms, which still fits the int
     * product computed below.
     */
    private final static int DAYS_UNTIL_PROMPT = 2;
    private final static int LAUNCHES_UNTIL_PROMPT = 5;
    private final static String PREF_NAME = "apprater";

    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, 0);
        // Once the flag is set, neither the counter nor the date is updated again.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no launch was recorded yet, so only the first call stores the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(context, editor);
            }
        }

        // Commits the counter and the first-launch date. show() does not block, so this commit
        // runs before any button is pressed, and the buttons later commit the same editor again.
        editor.commit();
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        String app_name = context.getString(R.string.app_name);
        final String app_pname = context.getString(R.string.app_pname);
        String title =  context.getString(R.string.rateRate, app_name);
        String text =  context.getString(R.string.rateText, app_name);
        String remind =  context.getString(R.string.rateRemind);
        String no =  context.getString(R.string.rateNo);

        final Dialog dialog = new Dialog(context);
        dialog.setTitle(title);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setWidth(240);
        tv.setPadding(4,0,4,10);
        ll.addView(tv);

        Button b1 = new Button(context);
        b1.setText(title);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The store page is opened with the package name from resources. If no app
                    // handles the market scheme the error is ignored, and rating is still disabled
                    // below.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_pname)));
                } catch (ActivityNotFoundException ignore) {
                }
                disableRating(editor);
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(context);
        b2.setText(remind);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(context);
        b3.setText(no);
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableRating(editor);
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }

    private static void disableRating(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
    }
}
