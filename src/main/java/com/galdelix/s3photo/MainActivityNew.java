/*
 * Runs the main photo screen, choosing a phone layout with a ViewPager and tabs or a tablet layout
 * with fixed fragment containers, depending on whether the inflated layout has a viewPager view.
 * Two booleans hold the browse state (random versus list, starred view), survive recreation
 * through the saved Bundle, and drive both the options menu and the secondary tab text. Each mode
 * change is stored in the shared ConfigHolder and then announced to MainFragment through sticky
 * EventBus posts. Injection must come before initMain, and initMain must build the fragments
 * before the pager or tablet setup adds them. A side drawer offers sharing, upload behind a
 * privacy dialog and image picker, and settings.
 */
package com.galdelix.s3photo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.galdelix.s3photo.adapter.DrawerArrayAdapter;
import com.galdelix.s3photo.config.ConfigReader;
import com.galdelix.s3photo.config.bean.Category;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.di.modules.ConfigHolder;
import com.galdelix.s3photo.fragments.CategoryFragment;
import com.galdelix.s3photo.fragments.MainFragment;
import com.galdelix.s3photo.fragments.S3PagerAdapter;
import com.galdelix.s3photo.rate.AppRater;
import com.galdelix.s3photo.s3.BrowseMode;
import com.galdelix.s3photo.s3.ImageSize;
import com.galdelix.s3photo.starring.StarList;
import com.galdelix.s3photo.starring.StarPreferences;
import com.galdelix.s3photo.tools.GeneralTool;
import com.galdelix.s3photo.tools.LeakTool;
import com.galdelix.s3photo.upload.UploadTool;
import com.galdelix.s3photo.views.SlidingTabLayout;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class MainActivityNew extends AppCompatActivity {
    private static final String TAG = MainActivityNew.class.getSimpleName();
    /**
     * Request code for the image picker; onActivityResult starts an upload only for this code with
     * RESULT_OK.
     */
    private static final int ACTIVITY_SELECT_IMAGE = 483;
    /**
     * Request code for the image viewer; a RESULT_STARRED_CHANGED result leads to a refresh of the
     * main fragment.
     */
    public static final int ACTIVITY_IMAGE_VIEW = 123;

    private static final String BUNDLE_IS_SWITCHING_TO_LIST = "isSwitchingToList";
    private static final String BUNDLE_IS_STAR_CATEGORY_CURRENT = "isStarCategoryCurrent";

    /**
     * True while the current mode is RANDOM, so the menu toggle offers the list (Browse) option;
     * false in BROWSE mode.
     */
    private boolean isSwitchingToList = false;
    /**
     * True while starred items are shown; onPrepareOptionsMenu then hides the star item and forces
     * the list icon.
     */
    private boolean isStarCategoryCurrent = false;

    private ViewPager viewPager;
    private S3PagerAdapter adapter;
    private SlidingTabLayout slidingTabLayout;

    @Inject public ConfigReaderSettings configReaderSettings;
    @Inject public ConfigHolder configHolder;

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private ListView drawerListView;

    private MainFragment mainFragment;
    private CategoryFragment categoryFragment;

    /**
     * Parallel to drawerIconsIds: row i of the drawer uses entry i of both arrays, and
     * drawerItemSelected maps a row position back through this array, so both must keep the same
     * order and length.
     */
    private int[] drawerStringIds = new int[]{
            R.string.mainmenuShare,
            R.string.mainmenuUpload,
            R.string.mainmenuSettingsString
    };
    private int[] drawerIconsIds = new int[]{
            R.drawable.ic_share_black_24dp,
            R.drawable.ic_cloud_upload_black_24dp,
            R.drawable.ic_settings_black_24dp
    };

    /**
     * Set by initMain when more than one real category exists; it decides whether a category
     * fragment is built, whether tabs are shown and whether category names appear in the secondary
     * text.
     */
    private boolean isMultiCategory = false;
    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing.
     */
    private AlertDialog policyDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_layout);

        ((S3Application) getApplicationContext()).getComponent().injectMainActivity(this);

        // Flags are restored before initViewPager reads them to pick the secondary text.
        readBundleAndSavedParams(savedInstanceState);

        initDrawer();
        // initMain reads the ConfigHolder injected above and creates the fragments that
        // initTabletOrViewPager then adds, so this order must hold.
        initMain();

        initTabletOrViewPager();

        // Counted once per launch, not again on recreation.
        if (savedInstanceState == null) {
            AppRater.appLaunched(this);
        }
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Brings the drawer indicator in line with the drawer's open or closed state once
        // restoration is done.
        drawerToggle.syncState();
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.mainmenuListRandomSwitch);
        MenuItem starItem = menu.findItem(R.id.mainmenuStar);
        if (isSwitchingToList) {
            showListMenu(menuItem);
        } else {
            showRandomMenu(menuItem);
        }

        // Runs after the random/list check so that the starred view overrides it with the list
        // icon.
        if (isStarCategoryCurrent) {
            starItem.setVisible(false);
            showListMenu(menuItem);
        } else {
            starItem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void showListMenu(MenuItem menuItem) {
        menuItem.setIcon(R.drawable.ic_format_list_numbered_white_24dp);
        menuItem.setTitle(R.string.mainmenuBrowseString);
    }

    private void showRandomMenu(MenuItem menuItem) {
        menuItem.setIcon(R.drawable.ic_shuffle_white_24dp);
        menuItem.setTitle(R.string.mainmenuRandomString);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the toggle handle the home button, which opens and closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.mainmenuListRandomSwitch) {
            onListRandomMenuClicked(item);
            // Forces onPrepareOptionsMenu to run again so the icon and title follow the new flags.
            supportInvalidateOptionsMenu();
            return true;

        } else if (item.getItemId() == R.id.mainmenuStar) {
            startStarredMode();
            supportInvalidateOptionsMenu();
            return true;

        } else if (item.getItemId() == R.id.mainmenuMoreApps) {
            GeneralTool.showMyApps(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The new mode is read from the item's current title, so the titles set by showListMenu and
     * showRandomMenu must stay equal to these string resources. A "Browse" title switches to
     * BROWSE, and any other title switches to RANDOM.
     */
    private void onListRandomMenuClicked(MenuItem item) {
        isStarCategoryCurrent = false;
        String currentMode = item.getTitle().toString();
        if (getString(R.string.mainmenuBrowseString).equals(currentMode)) {
            isSwitchingToList = false;
            startMode(BrowseMode.BROWSE, getSecondaryText(BrowseMode.BROWSE));
        } else {
            isSwitchingToList = true;
            startMode(BrowseMode.RANDOM, getSecondaryText(BrowseMode.RANDOM));
        }
    }
    private void readBundleAndSavedParams(Bundle bundle) {
        // On a first launch the bundle is null and both flags keep their false defaults.
        if (bundle != null) {
            isSwitchingToList = bundle.getBoolean(BUNDLE_IS_SWITCHING_TO_LIST, false);
            isStarCategoryCurrent = bundle.getBoolean(BUNDLE_IS_STAR_CATEGORY_CURRENT, false);
        }
    }

    private void drawerItemSelected(int position) {
        int stringId = drawerStringIds[position];

        if (stringId == R.string.mainmenuShare) {
            GeneralTool.shareApp(this, configReaderSettings);

        } else if (stringId == R.string.mainmenuUpload) {
            showPrivacyPolicyDialog();

        } else if (stringId == R.string.mainmenuSettingsString) {
            startSettingsActivity();
        }

        // The drawer closes after any row is chosen, including rows that open another screen.
        drawerLayout.closeDrawer(drawerListView);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Unbinds drawables under the root view, then dismisses the policy dialog so it does not
        // outlive the activity.
        LeakTool.unbindDrawables(findViewById(R.id.mainRoot));
        System.gc();
        if (policyDialog != null) policyDialog.dismiss();
    }

    @Override protected void onResume() {
        super.onResume();

        // In the tablet layout the fragments removed in onSaveInstanceState are added back here
        // whenever one that exists is not attached.
        if (isTabletLayout() && !isFragmentAlreadyAdded()) {
            initTabletLayout();
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // The tablet fragments are removed before super saves state, so the fragment manager does
        // not keep them; onResume adds them again through initTabletLayout.
        if (isTabletLayout()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(mainFragment);
            if (isMultiCategory) {
                transaction.remove(categoryFragment);
            }
            transaction.commit();
        }
        outState.putBoolean(BUNDLE_IS_SWITCHING_TO_LIST, isSwitchingToList);
        outState.putBoolean(BUNDLE_IS_STAR_CATEGORY_CURRENT, isStarCategoryCurrent);

        super.onSaveInstanceState(outState);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case ACTIVITY_SELECT_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled pick (any result other than RESULT_OK) is ignored.
                    new UploadTool(this).handleUpload(intent);
                }
                break;

            case ACTIVITY_IMAGE_VIEW:
                // RESULT_STARRED_CHANGED asks for a refresh of the main fragment
                if (resultCode == ImageViewActivity.RESULT_STARRED_CHANGED) {
                    sendMainFragmentRefreshEvent();
                }
                break;
        }
    }

    private void startStarredMode() {
        final StarList stars = StarPreferences.loadStars(this);
        // Starred mode starts only with at least one stored star; otherwise a toast is shown and
        // the flags stay unchanged.
        if (stars != null && stars.getStars() != null && stars.getStars().size() > 0) {
            isStarCategoryCurrent = true;
            isSwitchingToList = false;
            startMode(BrowseMode.STAR, getString(R.string.second_star));
            sendMainFragmentStarredEvent();
            if (!isTabletLayout()) {
                // Page 1 is the same page initViewPager opens on and whose title setSecondaryText
                // changes.
                viewPager.setCurrentItem(1, true);
            }

        } else {
            Toast.makeText(this, getString(R.string.no_starred_items), Toast.LENGTH_LONG).show();
        }
    }

    public void startCategoryMode(final Category category) {
        // Custom categories never become the current category; only the starred id is handled, and
        // any other custom id only refreshes the menu.
        if (!category.isCustom()) {
            configHolder.setCurrentCategory(category);
            isStarCategoryCurrent = false;
            startMode(BrowseMode.CATEGORY, category.getName());
            if (!isTabletLayout()) {
                setSecondaryText(category.getName());
                viewPager.setCurrentItem(1, true);
            }
        } else {
            int customCategoryId = category.getId();
            if (customCategoryId == Category.CUSTOM_CAT_STARRED_ID) {
                startStarredMode();
            }
        }
        supportInvalidateOptionsMenu();
    }

    private void startMode(final BrowseMode browseMode, final String secondString) {
        // The mode is stored before the event is posted so MainFragment reads the new mode when it
        // reacts; a sticky post stays available to a subscriber that registers later.
        configHolder.setBrowseMode(browseMode);
        sendMainFragmentChangeModeEvent();
        setSecondaryText(secondString);
    }

    private void setSecondaryText(final String secondString) {
        // Tablet layouts have no tab titles, so the text is dropped there, as is a null text.
        if (secondString != null && !isTabletLayout()) {
            ((S3PagerAdapter) viewPager.getAdapter()).setGridFragmentName(secondString.toUpperCase());
            // Binding the pager again redraws the tabs with the new title.
            if (slidingTabLayout != null) {
                slidingTabLayout.setViewPager(viewPager);
            }
        }
    }

    /**
     * Example: in multi-category mode with current category "Cats", RANDOM gives "Cats:" followed
     * by the second_random string; with a single category it gives only the second_random string.
     */
    private String getSecondaryText(final BrowseMode mode) {
        Category category = configHolder.getCurrentCategory();

        String secondaryText;
        switch (mode) {
            case CATEGORY:
                secondaryText = category != null ? category.getName() : getString(R.string.secondary_browse);
                break;

            case BROWSE:
                secondaryText = isMultiCategory && category != null ? category.getName() : getString(R.string.secondary_browse);
                break;

            case RANDOM:
                secondaryText = isMultiCategory && category != null ?
                        category.getName() + ":" + getString(R.string.second_random) : getString(R.string.second_random);
                break;

            case STAR:
                secondaryText = getString(R.string.second_star);
                break;

            default:
                secondaryText = getString(R.string.secondary_browse);
                break;
        }
        return secondaryText;
    }

    private void initMain() {
        // Example: two categories where one is named OLD_STARRED_CATEGORY_NAME count as one, so
        // single-category mode is chosen; with three or more no category is discounted.
        int numCategories = configHolder.getConfig().getCategoryConfig().getCategories().size();

        if (numCategories == 2) { // an "_oldstarred" category is not counted
            for (Category category : configHolder.getConfig().getCategoryConfig().getCategories()) {
                if (ConfigReader.OLD_STARRED_CATEGORY_NAME.equals(category.getName())) {
                    numCategories--;
                    break;
                }
            }
        }

        if (numCategories > 1) {
            isMultiCategory = true;
            configHolder.setBrowseMode(BrowseMode.CATEGORY);
            categoryFragment = CategoryFragment.newInstance();

        } else {
            isMultiCategory = false;
            configHolder.setBrowseMode(BrowseMode.BROWSE);
            categoryFragment = null;
        }

        // The thumbnail size must be known before the main fragment is created, since it is passed
        // to newInstance.
        Pair<ImageSize, Point> imageSizeAndPoint = getImageSizeForGrid();
        mainFragment = MainFragment.newInstance(imageSizeAndPoint.first, imageSizeAndPoint.second);
    }

    private void initTabletOrViewPager() {
        if (isTabletLayout()) {
            initTabletLayout();

        } else {
            initViewPager();
        }
    }

    private void initViewPager() {
        // Adapter and pager are each built only once per activity instance; later calls only
        // rebind the tabs.
        if (adapter == null) {
            adapter = new S3PagerAdapter(getApplicationContext(), getSupportFragmentManager());
            adapter.setMainFragment(mainFragment);
            adapter.setCategoryFragment(categoryFragment);
        }

        if (viewPager == null) {
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(1);
        }

        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

        // Starred takes priority over random when choosing the text for the grid tab.
        if (isMultiCategory) {
            BrowseMode mode;
            if (isStarCategoryCurrent) {
                mode = BrowseMode.STAR;
            } else if (isSwitchingToList) {
                mode = BrowseMode.RANDOM; // use as secondary text.
            } else {
                mode = BrowseMode.BROWSE; // use as secondary text.
            }
            setSecondaryText(getSecondaryText(mode));
            slidingTabLayout.setViewPager(viewPager);
        } else {
            // With a single category the tab strip is hidden.
            slidingTabLayout.setVisibility(View.GONE);
        }
    }

    private boolean isTabletLayout() {
        // The layout resource chosen for the device has no viewPager view in its tablet variant,
        // so its absence marks the tablet layout.
        return findViewById(R.id.viewPager) == null;
    }

    /**
     * Returns false when a fragment that exists is not added. A missing category fragment, as in
     * single-category mode, is ignored.
     */
    private boolean isFragmentAlreadyAdded() {
        boolean isAlreadyAdded = true;

        if (categoryFragment != null && !categoryFragment.isAdded()) {
            isAlreadyAdded = false;
        } else if (mainFragment != null && !mainFragment.isAdded()) {
            isAlreadyAdded = false;
        }

        return isAlreadyAdded;
    }

    private void initTabletLayout() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (isMultiCategory) {
            transaction.add(R.id.categoryFragment, categoryFragment);
        } else {
            // Without a category fragment its container is hidden so the main fragment can fill
            // the space.
            findViewById(R.id.categoryFragment).setVisibility(View.GONE);
        }

        transaction.add(R.id.mainFragment, mainFragment);
        transaction.commit();
    }

    private void initDrawer() {
        String[] stringDrawerItems = new String[drawerStringIds.length];
        for (int i = 0; i < drawerStringIds.length; i++) {
            stringDrawerItems[i] = getString(drawerStringIds[i]);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerListView = (ListView) findViewById(R.id.drawer_list_view);
        drawerListView.setAdapter(new DrawerArrayAdapter(this, stringDrawerItems, drawerIconsIds));
        drawerListView.setOnItemClickListener(new DrawerItemClickListener());

        drawerToggle = new ActionBarDrawerToggle(
                this,                    /* host Activity */
                drawerLayout,         /* DrawerLayout object */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close  /* "close drawer" description */
        );

        // Set the drawerToggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private Pair<ImageSize, Point> getImageSizeForGrid() {
        // ratio is the smallest screen side measured in SMALL thumbnail widths; SMALL is chosen
        // from 5 widths on tablets and from 2 on phones.
        ImageSize thumbSize = ImageSize.ICON;
        Point colWidthAndHeight = new Point(ImageSize.ICON.getWidth(), ImageSize.ICON.getHeight());

        int smallestParam = GeneralTool.getSmallestScreenSize(this);
        float ratio = ((float) smallestParam / ImageSize.SMALL.getWidth() );

        if (ratio >= ( isTabletLayout() ? 5 : 2 )) {
            thumbSize = ImageSize.SMALL;
            colWidthAndHeight.x = ImageSize.SMALL.getWidth();
            colWidthAndHeight.y = ImageSize.SMALL.getHeight();

        } else {
            thumbSize = ImageSize.ICON;
            colWidthAndHeight.x = ImageSize.ICON.getWidth();
            colWidthAndHeight.y = ImageSize.ICON.getHeight();
        }

        // Example: smallestParam 900 with ratio 2.6 gives x = 900 / 3 - 40 = 260 and y = 260 / 4 *
        // 3 = 195, making three columns in 4:3 proportion; since tablets need a ratio of at least
        // 5, this branch only applies to phones.
        if (ImageSize.SMALL.equals(thumbSize)) {
            if (ratio >= 2.5 && ratio < 3.0f) {
                colWidthAndHeight.x = smallestParam / 3 - 40 ;
                // Integer division happens before the multiply, so a width of 261 also gives 261 /
                // 4 * 3 = 195.
                colWidthAndHeight.y = colWidthAndHeight.x / 4 * 3;
            }
        }

        return new Pair<>(thumbSize, colWidthAndHeight);
    }

    private void showPrivacyPolicyDialog() {
        // Upload starts only when the user accepts the policy: yes opens the system picker under
        // ACTIVITY_SELECT_IMAGE, and no just closes the dialog.
        policyDialog = getThemedAlertBuilder().setTitle(R.string.privacy_policy_title)
                .setMessage(getContentPolicyString())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override public void onClick(DialogInterface dialog, int which) {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, ACTIVITY_SELECT_IMAGE);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    private AlertDialog.Builder getThemedAlertBuilder() {
        // From API 21 the theme is passed to the builder directly; older versions get it through a
        // themed context wrapper.
        if (Build.VERSION.SDK_INT >= 21) {
            return new AlertDialog.Builder(this, R.style.AlertDialog);
        } else {
            return new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialog));
        }
    }

    private Spanned getContentPolicyString() {
        // From API N the mode-taking fromHtml is used; older versions only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(getString(R.string.privacy_policy), Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(getString(R.string.privacy_policy));
        }
    }

    private void startSettingsActivity() {
        startActivity(new Intent(this, SettingsActivityV11.class));
    }

    // Broadcasting refresh/mode/star events to MainFragment
    private void sendMainFragmentRefreshEvent() {
        EventBus.getDefault().postSticky(new MainFragment.EventRefresh());
    }

    private void sendMainFragmentChangeModeEvent() {
        EventBus.getDefault().postSticky(new MainFragment.EventChangeMode());
    }

    private void sendMainFragmentStarredEvent() {
        EventBus.getDefault().postSticky(new MainFragment.EventStartStarred());
    }

    /**
     * Forwards the tapped row's position, which indexes drawerStringIds.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            drawerItemSelected(position);
        }
    }
}
