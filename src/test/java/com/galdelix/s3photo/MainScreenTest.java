/*
 * Robolectric tests drive the main screen, MainActivityNew, through its views, menus, dialogs and
 * activity results, then check the grid, the category list, the tabs and any started intents.
 * Helpers read the grid's adapter items and the view pager's grid page title, build the options
 * menu the way the action bar prepares it, and save stars before launch so the activity finds them
 * on start. Unless a test writes its own config, the assertions expect Animals with 12 images and
 * Flowers with 8. Some content appears only after setup, so tests wait for it with waitFor before
 * asserting.
 */
package com.galdelix.s3photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.viewpager.widget.ViewPager;

import com.galdelix.s3photo.starring.Star;
import com.galdelix.s3photo.starring.StarList;
import com.galdelix.s3photo.starring.StarPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends HostTestSupport {
    /**
     * Holds Animals (5 images) and "_oldstarred". The test below expects this to leave a single
     * shown category, so the screen gets one page and no tabs.
     */
    private static final String CONFIG_WITH_OLDSTARRED_ONLY = "{\"categoryConfig\":{\"categories\":["
            + "{\"id\":1,\"name\":\"Animals\",\"description\":\"\",\"imageCount\":5,\"newImageStart\":0},"
            + "{\"id\":3,\"name\":\"_oldstarred\",\"description\":\"\",\"imageCount\":2,\"newImageStart\":0}]}}";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the grid's items in adapter order, cast to Integer, so tests can compare image
     * numbers. For example, browse order in Animals reads 12, 11, …, 1.
     */
    private static List<Integer> gridIndexes(MainActivityNew main) {
        GridView grid = main.findViewById(R.id.gridview);
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            indexes.add((Integer) grid.getAdapter().getItem(i));
        }
        return indexes;
    }

    /**
     * Page 1 of the view pager is the grid page. Its title is the category name, with ":RANDOM"
     * added in random order, as in "ANIMALS:RANDOM". The tablet layout has no view pager, so this
     * only works in the phone layout.
     */
    private static String gridTitle(MainActivityNew main) {
        ViewPager viewPager = main.findViewById(R.id.viewPager);
        return viewPager.getAdapter().getPageTitle(1).toString();
    }

    /**
     * The options menu as the action bar prepares it before each display.
     */
    private static Menu preparedOptionsMenu(MainActivityNew main) {
        // A new menu is built on each call, so the titles read afterwards match the activity's
        // state at that moment, not a stale menu.
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * As the assertions read them, a Star's first argument is the image number and its second is
     * the category id.
     */
    private static void saveStars(Star... stars) {
        StarList starList = new StarList();
        for (Star star : stars) {
            starList.getStars().add(star);
        }
        // Stars must be stored before startApp so the activity reads them when it launches.
        StarPreferences.saveStars(RuntimeEnvironment.getApplication(), starList);
    }

    @Test
    public void categoriesPageListsCategoriesAndATapShowsThatCategory() {
        MainActivityNew main = startApp().get();
        waitFor(() -> main.findViewById(R.id.category_list) != null);
        ListView categories = main.findViewById(R.id.category_list);

        // Three rows: the Starred entry first, then Animals and Flowers. Only Animals shows the
        // "new images" note next to its count.
        assertEquals(3, categories.getAdapter().getCount());
        String starred = ((TextView) categories.getAdapter().getView(0, null, categories).findViewById(R.id.categoryName)).getText().toString();
        String animals = ((TextView) categories.getAdapter().getView(1, null, categories).findViewById(R.id.categoryName)).getText().toString();
        String flowers = ((TextView) categories.getAdapter().getView(2, null, categories).findViewById(R.id.categoryName)).getText().toString();
        assertEquals("Starred", starred);
        assertTrue(animals, animals.startsWith("Animals (12)") && animals.contains("new images"));
        assertEquals("Flowers (8)", flowers);

        ViewPager viewPager = main.findViewById(R.id.viewPager);
        // Jumping to page 0 without animation lets the check below show that a category tap moves
        // the pager to page 1.
        viewPager.setCurrentItem(0, false);
        // Position 2, with id 2, is the Flowers row. Passing a null view is enough for the list's
        // click listener.
        categories.performItemClick(null, 2, 2);
        waitFor(() -> gridIndexes(main).size() == 8);

        assertEquals(1, viewPager.getCurrentItem());
        assertEquals("FLOWERS", gridTitle(main));
        // The grid lists newest first, so its first item is 8, the highest Flowers image.
        assertEquals(8, (int) gridIndexes(main).get(0));
    }

    @Test
    public void oneCategoryBesidesOldStarredHasNoCategoriesPageAndNoTabs() throws Exception {
        writeBucketConfig(CONFIG_WITH_OLDSTARRED_ONLY);
        MainActivityNew main = startApp().get();

        ViewPager viewPager = main.findViewById(R.id.viewPager);
        assertEquals(1, viewPager.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.sliding_tabs).getVisibility());
        // The only page is the grid of Animals, which has 5 images in this config.
        assertEquals(5, gridIndexes(main).size());
    }

    @Test
    public void gridListsNewestFirstWithStarAndNewBadges() {
        // Image 11 is starred in category 1 and in category 2. Only the category-1 star may show
        // while browsing Animals.
        saveStars(new Star(11, 1), new Star(11, 2));
        MainActivityNew main = startApp().get();
        GridView grid = main.findViewById(R.id.gridview);

        // Newest first: position 0 holds image 12 and position 11 holds image 1.
        assertEquals(12, gridIndexes(main).size());
        assertEquals(12, (int) gridIndexes(main).get(0));
        assertEquals(1, (int) gridIndexes(main).get(11));
        // Animals: images from 10 on are new; image 11 is starred in this category.
        View image12 = grid.getAdapter().getView(0, null, grid);
        View image11 = grid.getAdapter().getView(1, null, grid);
        // Position 3 holds image 9 (12, 11, 10, 9). It is older than the first new image, 10, and
        // has no star.
        View image9 = grid.getAdapter().getView(3, null, grid);
        assertEquals(View.VISIBLE, image12.findViewById(R.id.newImage).getVisibility());
        assertEquals(View.GONE, image12.findViewById(R.id.starred).getVisibility());
        assertEquals(View.VISIBLE, image11.findViewById(R.id.starred).getVisibility());
        assertEquals(View.GONE, image9.findViewById(R.id.newImage).getVisibility());
        assertEquals(View.GONE, image9.findViewById(R.id.starred).getVisibility());
    }

    @Test
    public void orderMenuSwitchesBetweenRandomAndBrowse() {
        MainActivityNew main = startApp().get();
        List<Integer> browseOrder = gridIndexes(main);

        // The item is taken from a freshly prepared menu, as a real tap would deliver it.
        main.onOptionsItemSelected(preparedOptionsMenu(main).findItem(R.id.mainmenuListRandomSwitch));
        // The shuffle gives browse order back once in 12! runs.
        assertNotEquals(browseOrder, gridIndexes(main));
        // A set of size 12 proves the shuffle is a permutation, with no image dropped or repeated.
        Set<Integer> shuffled = new HashSet<>(gridIndexes(main));
        assertEquals(12, gridIndexes(main).size());
        assertEquals(12, shuffled.size());
        assertEquals("Browse", preparedOptionsMenu(main).findItem(R.id.mainmenuListRandomSwitch).getTitle().toString());
        assertEquals("ANIMALS:RANDOM", gridTitle(main));

        // A second selection restores browse order, and the item's title goes back to "Random".
        main.onOptionsItemSelected(preparedOptionsMenu(main).findItem(R.id.mainmenuListRandomSwitch));
        assertEquals(12, (int) gridIndexes(main).get(0));
        assertEquals(1, (int) gridIndexes(main).get(11));
        assertEquals("Random", preparedOptionsMenu(main).findItem(R.id.mainmenuListRandomSwitch).getTitle().toString());
    }

    @Test
    public void starredShowsStarsOfAllCategoriesOrSaysThereAreNone() {
        // The controller is kept so this instance can be torn down before the relaunch.
        ActivityController<MainActivityNew> first = startApp();
        // With no stars saved, the star menu only shows a toast and the grid keeps all 12 Animals
        // images.
        shadowOf(first.get()).clickMenuItem(R.id.mainmenuStar);
        assertEquals("No starred images yet", ShadowToast.getTextOfLatestToast());
        assertEquals(12, gridIndexes(first.get()).size());
        // Destroying the first instance makes the relaunch a fresh activity that reads the stars
        // saved next.
        first.pause().stop().destroy();

        // Stars from two categories. The Starred grid should list both, image 4 before image 7.
        saveStars(new Star(4, 1), new Star(7, 2));
        MainActivityNew relaunched = startApp().get();
        waitFor(() -> relaunched.findViewById(R.id.category_list) != null);
        ListView categories = relaunched.findViewById(R.id.category_list);
        // Position 0 of the category list is the Starred entry.
        categories.performItemClick(null, 0, 0);
        waitFor(() -> gridIndexes(relaunched).size() == 2);

        GridView grid = relaunched.findViewById(R.id.gridview);
        assertEquals(4, (int) gridIndexes(relaunched).get(0));
        assertEquals(7, (int) gridIndexes(relaunched).get(1));
        // Position 1 (image 7) must still show its star badge inside the Starred grid.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.starred).getVisibility());
        assertEquals("STARRED", gridTitle(relaunched));
    }

    @Test
    public void unstarringTheLastStarredImageEmptiesTheStarredGrid() {
        // A single star, so removing it should leave the Starred grid empty.
        saveStars(new Star(4, 1));
        MainActivityNew main = startApp().get();
        waitFor(() -> main.findViewById(R.id.category_list) != null);
        ((ListView) main.findViewById(R.id.category_list)).performItemClick(null, 0, 0);
        waitFor(() -> gridIndexes(main).size() == 1);

        GridView grid = main.findViewById(R.id.gridview);
        // Tapping the image starts ImageViewActivity. The captured intent is then used to build
        // that activity.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent imageIntent = shadowOf(app).getNextStartedActivity();
        ImageViewActivity imageView = Robolectric.buildActivity(ImageViewActivity.class, imageIntent).setup().get();
        // Tapping the star menu in the image view removes the image's star.
        shadowOf(imageView).clickMenuItem(R.id.imagemenuStar);
        // The result is handed back with the request's intent, code 10 and no data. The main
        // screen must then refresh the Starred grid.
        shadowOf(main).receiveResult(imageIntent, 10, null);
        waitFor(() -> gridIndexes(main).isEmpty());
    }

    @Test
    public void moreAppsMenuOpensTheMoreAppsAddress() {
        MainActivityNew main = startApp().get();
        shadowOf(main).clickMenuItem(R.id.mainmenuMoreApps);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link is compared against the string resource, so changing the resource does not
        // break the test.
        assertEquals(app.getString(R.string.moreAppsUrl), intent.getDataString());
    }

    @Test
    public void drawerShareSendsTheMarketLink() {
        MainActivityNew main = startApp().get();
        ListView drawer = main.findViewById(R.id.drawer_list_view);
        // Drawer position 0 is the share entry.
        drawer.performItemClick(null, 0, 0);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("Look at S3 Photo: " + app.getString(R.string.app_link), intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tabletShowsCategoriesAndGridSideBySide() {
        MainActivityNew main = startApp().get();

        // The tablet layout has no view pager; the list and the grid sit in one screen.
        assertNull(main.findViewById(R.id.viewPager));
        View categories = main.findViewById(R.id.category_list);
        View grid = main.findViewById(R.id.gridview);
        assertNotNull(categories);
        assertNotNull(grid);
        int[] categoriesAt = new int[2];
        int[] gridAt = new int[2];
        categories.getLocationOnScreen(categoriesAt);
        grid.getLocationOnScreen(gridAt);
        // A larger x for the grid means it sits to the right of the category list.
        assertTrue(gridAt[0] > categoriesAt[0]);
        assertEquals(12, gridIndexes(main).size());
    }

    @Test
    public void ratePromptAfterFiveLaunchesAndTwoDaysOpensTheMarketOnce() {
        // Four launches are recorded and the first launch was three days ago. The startApp below
        // is the fifth launch, which passes both thresholds.
        app.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 4)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000)
                .commit();
        startApp();

        // The rate prompt is expected as the most recent dialog after launch.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The message, then the rate, later and no buttons.
        Button rate = (Button) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
        rate.performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        // The rate button opens the market page for this package.
        assertEquals("market://details?id=com.galdelix.s3photo", market.getDataString());

        // After the reset, a null latest dialog proves the next launch shows no prompt after
        // "rate" was chosen.
        ShadowDialog.reset();
        startApp();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
