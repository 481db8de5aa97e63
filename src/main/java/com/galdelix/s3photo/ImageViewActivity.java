/*
 * Turns a grid position into one bucket image, identified by s3Index and categoryId, shows it with
 * Picasso and runs the menu actions on it. startImageTask runs each long action: it shows a
 * progress dialog that is found again by its tag, keeps the task in imageTask and passes it the
 * image as a Pair. The matching sticky event handler removes the event and calls taskFinished.
 * Setting a wallpaper chains SaveForCropTask, a screen choice posted as ScreenSelectedEvent,
 * LoadCroppedWallpaperTask and SetWallpaperTask. imageTask and the star flag pass to the next
 * instance on recreation.
 */
package com.galdelix.s3photo;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.di.modules.ConfigHolder;
import com.galdelix.s3photo.dialogs.ProgressDialogFragment;
import com.galdelix.s3photo.event.imageview.CroppedWallpaperLoadedEvent;
import com.galdelix.s3photo.event.imageview.SaveForCropEvent;
import com.galdelix.s3photo.event.imageview.SaveImageEvent;
import com.galdelix.s3photo.event.imageview.ScreenSelectedEvent;
import com.galdelix.s3photo.event.imageview.SendWallpaperEvent;
import com.galdelix.s3photo.event.imageview.WallpaperSetResultEvent;
import com.galdelix.s3photo.s3.BrowseMode;
import com.galdelix.s3photo.s3.ImageSize;
import com.galdelix.s3photo.s3.ImageUtil;
import com.galdelix.s3photo.s3.task.BaseImageTask;
import com.galdelix.s3photo.s3.task.LoadCroppedWallpaperTask;
import com.galdelix.s3photo.s3.task.SaveForCropTask;
import com.galdelix.s3photo.s3.task.SaveImageTask;
import com.galdelix.s3photo.s3.task.SendWallpaperTask;
import com.galdelix.s3photo.s3.task.SetWallpaperTask;
import com.galdelix.s3photo.starring.Star;
import com.galdelix.s3photo.starring.StarList;
import com.galdelix.s3photo.starring.StarPreferences;
import com.galdelix.s3photo.tools.GeneralTool;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One image of the grid, LARGE. The menu stars it, saves it to the gallery, shares it, sets it as
 * wallpaper or shows the saved wallpaper. Each action runs an image task under a progress dialog;
 * the task's sticky event ends it, in this instance or, after rotation, in the next one.
 */
public class ImageViewActivity extends AppCompatActivity {
    /**
     * Both startImageTask and taskFinished use this tag. The fragment manager holds the dialog,
     * not a field, so a recreated instance can still find and dismiss the restored one.
     */
    private static final String TAG_PROGRESS_DIALOG = "progress_dlg";
    /**
     * Result code that makes MainActivityNew refresh the grid's badges.
     */
    static final int RESULT_STARRED_CHANGED = 10;

    @Inject
    Picasso picasso;
    @Inject
    ConfigHolder configHolder;
    @Inject
    ConfigReaderSettings configReaderSettings;

    /**
     * Bucket index and category of the shown image, set by initImage. Star lookups match on both,
     * and every task gets them as its Pair input.
     */
    private int s3Index;
    private int categoryId;

    /**
     * The running task, or null. It is set in startImageTask and onCroppedWallpaperLoadedEvent,
     * cleared in taskFinished, and handed to the next instance by
     * onRetainCustomNonConfigurationInstance.
     */
    private BaseImageTask<?, ?, ?> imageTask;
    /**
     * Once true, it stays true for this screen, across recreation too, so each instance reports
     * RESULT_STARRED_CHANGED.
     */
    private boolean shouldRefreshStarredAfterFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        ((S3Application) getApplicationContext()).getComponent().injectImageViewActivity(this);
        // The injection just above must come before initImage, which reads configHolder,
        // configReaderSettings and picasso.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Non-null after a configuration change: the running task and the star flag go on here.
        ImageViewRotationData rotationData = (ImageViewRotationData) getLastCustomNonConfigurationInstance();
        if (rotationData != null) {
            imageTask = rotationData.getImageTask();
            shouldRefreshStarredAfterFinish = rotationData.isShouldRefreshStarredAfterFinish();
        }
        // The result belongs to the activity instance, so a recreated screen sets it again when a
        // star was toggled earlier.
        if (shouldRefreshStarredAfterFinish) {
            setResult(RESULT_STARRED_CHANGED);
        }

        // The extra is a grid position, not a bucket index; initImage maps it, and a missing extra
        // means position 0.
        initImage(getIntent().getIntExtra("s3PhotoIndex", 0));
    }

    /**
     * Maps the grid position to the image as ImageAdapter does: the star list in STAR mode, else
     * the image iterator in the current category.
     */
    private void initImage(int position) {
        // In STAR mode the position indexes the star list as loaded now; a position past its end
        // makes get throw.
        if (configHolder.getBrowseMode() == BrowseMode.STAR) {
            Star star = StarPreferences.loadStars(this).getStars().get(position);
            s3Index = star.getS3Index();
            categoryId = star.getCategoryId();
        } else {
            // Otherwise the image iterator maps the position to a bucket index in the current
            // category; for example, position 1 of Animals, newest first, gives index 11 in
            // category 1.
            s3Index = configHolder.getImageIterator().get(position);
            categoryId = configHolder.getCurrentCategory().getId();
        }

        ImageView imageView = (ImageView) findViewById(R.id.imageview);
        // setTransitionName exists from API 21. The name is set only when the caller asked for
        // activity transitions, so the shared element matches the grid cell.
        if (Build.VERSION.SDK_INT >= 21 && getIntent().getBooleanExtra("activityTransitions", false)) {
            imageView.setTransitionName(getString(R.string.activity_transition_imageview));
        }
        // The placeholder animation shows until Picasso delivers the 1024 x 768 LARGE file built
        // from the index, the category and the reader settings.
        picasso.load(ImageUtil.getFileUrl(s3Index, categoryId, ImageSize.LARGE, configReaderSettings))
                .placeholder(R.drawable.image_progress_animation)
                .into(imageView);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Both values are handed on even when imageTask is null; onCreate reads them back through
        // getLastCustomNonConfigurationInstance.
        return new ImageViewRotationData(imageTask, shouldRefreshStarredAfterFinish);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky events posted while stopped or rotating arrive on register.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.imageview, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // listContains gives the matching Star or null. supportInvalidateOptionsMenu in toggleStar
        // makes this run again, so the title follows the toggle.
        boolean isStarred = StarPreferences.loadStars(this).listContains(s3Index, categoryId) != null;
        menu.findItem(R.id.imagemenuStar).setTitle(isStarred ? R.string.image_unstar : R.string.image_star);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.imagemenuStar) {
            toggleStar();
        } else if (id == R.id.imagemenuSave) {
            startImageTask(new SaveImageTask(getApplicationContext(), configReaderSettings));
        } else if (id == R.id.imagemenuShare) {
            startImageTask(new SendWallpaperTask(getApplicationContext(), configReaderSettings));
        } else if (id == R.id.imagemenuSetWallpaper) {
            // First step of the wallpaper chain: the image is saved for cropping at the size
            // getWallpaperImageSize picks.
            startImageTask(new SaveForCropTask(getApplicationContext(), configReaderSettings, getWallpaperImageSize()));
        } else if (id == R.id.imagemenuShowWallpaper) {
            startActivity(new Intent(this, WallpaperActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void toggleStar() {
        // Star does not override equals, so remove matches by identity, using the instance that
        // listContains returned.
        StarList starList = StarPreferences.loadStars(this);
        Star star = starList.listContains(s3Index, categoryId);
        if (star != null) {
            starList.getStars().remove(star);
        } else {
            starList.getStars().add(new Star(s3Index, categoryId));
        }
        StarPreferences.saveStars(this, starList);

        shouldRefreshStarredAfterFinish = true;
        setResult(RESULT_STARRED_CHANGED);
        supportInvalidateOptionsMenu();
    }

    /**
     * XLARGE only when the wallpaper is larger than LARGE in either direction.
     */
    private ImageSize getWallpaperImageSize() {
        // Width and height are checked separately. A 1080 x 1920 wallpaper exceeds 768 in height
        // and gets XLARGE (2048 x 1536); a wallpaper of 1024 x 768 or smaller stays LARGE.
        Pair<Integer, Integer> wallpaperSize = GeneralTool.getWallpaperSize(this);
        if (wallpaperSize.first > ImageSize.LARGE.getWidth() || wallpaperSize.second > ImageSize.LARGE.getHeight()) {
            return ImageSize.XLARGE;
        }
        return ImageSize.LARGE;
    }

    @SuppressWarnings("unchecked")
    private void startImageTask(BaseImageTask<Pair<Integer, Integer>, Void, ?> task) {
        // The dialog is shown before the task starts. show commits through a transaction, so
        // findFragmentByTag may not see the dialog until pending transactions run.
        ProgressDialogFragment.newInstance(getString(R.string.image_working))
                .show(getSupportFragmentManager(), TAG_PROGRESS_DIALOG);
        imageTask = task;
        task.execute(new Pair<>(s3Index, categoryId));
    }

    private void taskFinished() {
        imageTask = null;
        // Looked up by tag rather than kept in a field, because after recreation the dialog is the
        // restored fragment; it may already be gone, hence the null check.
        DialogFragment progressDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
        if (progressDialog != null) {
            // dismissAllowingStateLoss does not throw when the activity state has already been
            // saved.
            progressDialog.dismissAllowingStateLoss();
        }
    }

    // Each sticky handler acts once: removal returns false when another instance took the event.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSaveImageEvent(SaveImageEvent event) {
        if (EventBus.getDefault().removeStickyEvent(event)) {
            taskFinished();
            // A null success value counts as failure, through Boolean.TRUE.equals.
            GeneralTool.toastMessage(this, Boolean.TRUE.equals(event.getSuccessful()),
                    getString(R.string.image_saved), getString(R.string.image_save_error));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSendWallpaperEvent(SendWallpaperEvent event) {
        if (EventBus.getDefault().removeStickyEvent(event)) {
            taskFinished();
            if (event.getImageUri() != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, event.getImageUri());
                startActivity(Intent.createChooser(shareIntent, getString(R.string.image_share)));
            } else {
                Toast.makeText(this, getString(R.string.image_share_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSaveForCropEvent(SaveForCropEvent event) {
        if (EventBus.getDefault().removeStickyEvent(event)) {
            taskFinished();
            // A null file name is the failure case; otherwise the chain goes on with the screen
            // choice.
            if (event.getFileToCropName() == null) {
                Toast.makeText(this, getString(R.string.wallpaper_error), Toast.LENGTH_LONG).show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                showScreenChoiceDialog();
            } else {
                // Older platforms have one wallpaper and ignore the flags.
                EventBus.getDefault().post(new ScreenSelectedEvent(0));
            }
        }
    }

    private void showScreenChoiceDialog() {
        // This order must match the entries of R.array.wallpaper_screens, since the tapped index
        // picks the flags; index 2 sets both screens.
        final int[] screenFlags = {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK,
                WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK};
        new AlertDialog.Builder(this)
                .setTitle(R.string.wallpaper_screen)
                .setItems(R.array.wallpaper_screens, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posted without sticky, so only a registered instance starts the next
                        // step.
                        EventBus.getDefault().post(new ScreenSelectedEvent(screenFlags[which]));
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenSelectedEvent(ScreenSelectedEvent event) {
        // Second step: a new progress dialog and a task that gets the image Pair from
        // startImageTask plus the chosen flags. Its result comes back as
        // CroppedWallpaperLoadedEvent.
        startImageTask(new LoadCroppedWallpaperTask(getApplicationContext(), event.getFlags()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressWarnings("unchecked")
    public void onCroppedWallpaperLoadedEvent(CroppedWallpaperLoadedEvent event) {
        if (EventBus.getDefault().removeStickyEvent(event)) {
            // The progress dialog stays up for the second step.
            SetWallpaperTask setWallpaperTask = new SetWallpaperTask(getApplicationContext());
            // Replaces the finished load task, so a rotation during this last step hands on
            // SetWallpaperTask.
            imageTask = setWallpaperTask;
            setWallpaperTask.execute(new Pair<Bitmap, Integer>(event.getBitmap(), event.getFlags()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWallpaperSetResultEvent(WallpaperSetResultEvent event) {
        if (EventBus.getDefault().removeStickyEvent(event)) {
            // Ends the three-task chain by dismissing the dialog shown for
            // LoadCroppedWallpaperTask.
            taskFinished();
            GeneralTool.toastMessage(this, event.getResult(),
                    getString(R.string.wallpaper_set), getString(R.string.wallpaper_error));
        }
    }
}
