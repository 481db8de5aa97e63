/*
 * Shows the images of the current browse mode in a grid and opens ImageViewActivity when a tile is
 * tapped. Tile size comes from the arguments, but on the next view creation a snapshot taken in
 * onDestroyView, or one from saved instance state, overrides it. The ImageAdapter is created once
 * per fragment instance, and creating it initializes the iterator held by the shared ConfigHolder.
 * While started, the fragment takes three sticky EventBus markers that refresh the grid, restart
 * the mode or show starred images.
 */
package com.galdelix.s3photo.fragments;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.galdelix.s3photo.ImageViewActivity;
import com.galdelix.s3photo.MainActivityNew;
import com.galdelix.s3photo.R;
import com.galdelix.s3photo.S3Application;
import com.galdelix.s3photo.di.modules.ConfigHolder;
import com.galdelix.s3photo.s3.BrowseMode;
import com.galdelix.s3photo.s3.ImageSize;
import com.galdelix.s3photo.views.grid.ImageAdapter;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends Fragment {
    private final static String TAG = MainFragment.class.getSimpleName();

    private static final String BUNDLE_ARG_IMAGE_SIZE = "image_size_arg";
    private static final String BUNDLE_ARG_CUSTOM_IMAGE_SIZE_X = "custom_image_size_arg_x";
    private static final String BUNDLE_ARG_CUSTOM_IMAGE_SIZE_Y = "custom_image_size_arg_y";

    private static String STATE_KEY_BUNDLE = "main_fragment_state";

    private static String STATE_KEY_IMAGE_SIZE = "image_size";
    private static String STATE_KEY_CUSTOM_IMAGE_SIZE_X = "custom_image_size_x";
    private static String STATE_KEY_CUSTOM_IMAGE_SIZE_Y = "custom_image_size_y";

    @Inject
    ConfigHolder configHolder;

    private ImageAdapter imageAdapter = null;
    private ImageSize imageSize;
    private Point customImageSize;

    /**
     * Snapshot taken in onDestroyView. It lasts as long as the fragment instance, for example on
     * the back stack, and is cleared once restored.
     */
    private Bundle savedState = null;

    /**
     * customImageSize must not be null, because its x and y are read here.
     */
    public static MainFragment newInstance(ImageSize imageSize, Point customImageSize) {
        MainFragment fragment = new MainFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(BUNDLE_ARG_IMAGE_SIZE, imageSize);
        arguments.putInt(BUNDLE_ARG_CUSTOM_IMAGE_SIZE_X, customImageSize.x);
        arguments.putInt(BUNDLE_ARG_CUSTOM_IMAGE_SIZE_Y, customImageSize.y);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void initArguments() {
        final Bundle arguments = getArguments();
        // Without arguments both fields stay unset, and later code expects customImageSize to be
        // non-null.
        if (arguments != null) {
            imageSize = (ImageSize) arguments.getSerializable(BUNDLE_ARG_IMAGE_SIZE);
            customImageSize = new Point(
                    arguments.getInt(BUNDLE_ARG_CUSTOM_IMAGE_SIZE_X),
                    arguments.getInt(BUNDLE_ARG_CUSTOM_IMAGE_SIZE_Y));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        S3Application s3Application = (S3Application) this.getContext().getApplicationContext();
        s3Application.getComponent().injectMainFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read first so that restored state below can overwrite them.
        initArguments();

        View rootView = inflater.inflate(R.layout.main_grid, container, false);

        if (savedInstanceState != null) {
            // An in-memory snapshot from onDestroyView is preferred over the instance-state
            // bundle.
            if (savedState == null) {
                savedState = savedInstanceState.getBundle(STATE_KEY_BUNDLE);
            }
        }

        if (savedState != null)
            restoreState();

        // Cleared so that onSaveInstanceState captures the current fields instead of this bundle.
        savedState = null;

        initImageGrid(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers sticky events posted while the fragment was stopped, so requests
        // made while another activity was in front are handled on return.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        savedState = saveState();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // While the view is destroyed, the snapshot from onDestroyView is reused; otherwise the
        // current fields are captured.
        outState.putBundle(STATE_KEY_BUNDLE, (savedState == null) ? saveState() : savedState);
    }

    private void initImageGrid(View parentLayout) {
        GridView imageGrid = (GridView) parentLayout.findViewById(R.id.gridview);
        imageGrid.setColumnWidth(customImageSize.x);
        // The adapter outlives the view, so startMode runs once per fragment instance, and later
        // views only reattach the adapter.
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(getActivity().getApplicationContext(), imageSize, customImageSize);
            startMode();
        }
        imageGrid.setAdapter(imageAdapter);

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick( AdapterView<?> parent, View clickedView, int position, long id) {
                // The same bundle is used as the intent extras and as the activity options, so the
                // extras carry the transition options and the options carry the index.
                Bundle bundle = getImageViewActivityBundle(position);
                addActivityTransitionsForAndroid5(bundle, clickedView);
                addActivityOptionsForTransitionAnimations(bundle, clickedView);
                Intent intent = new Intent(getActivity(), ImageViewActivity.class);
                intent.putExtras(bundle);
                // Because the activity is passed here, the result goes to the activity's
                // onActivityResult, not to this fragment's.
                ActivityCompat.startActivityForResult(getActivity(), intent, MainActivityNew.ACTIVITY_IMAGE_VIEW, bundle);
            }

            private Bundle getImageViewActivityBundle(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("s3PhotoIndex", position);
                return bundle;
            }

            private void addActivityTransitionsForAndroid5(Bundle bundle, View view) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // This name must equal the one passed to makeSceneTransitionAnimation below,
                    // or the shared element is not matched.
                    view.setTransitionName(getString(R.string.activity_transition_imageview));
                    bundle.putBoolean("activityTransitions", true);
                }
            }

            private void addActivityOptionsForTransitionAnimations(Bundle bundle, View view) {
                Bundle transitionAnimationOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(), view, getString(R.string.activity_transition_imageview)).toBundle();
                // Before API 21 the compat options give a null bundle, so nothing is merged.
                if (transitionAnimationOptions != null) {
                    bundle.putAll(transitionAnimationOptions);
                }
            }
        });
    }

    //Event methods
    private void startMode() {
        // Reinitializes the shared iterator from the current category's image count, its new-image
        // start and the browse mode, then rebuilds the adapter's index list to match.
        configHolder.getImageIterator().initialize(configHolder.getCurrentCategory().getImageCount(),
                configHolder.getCurrentCategory().getNewImageStart(), configHolder.getBrowseMode());
        if (imageAdapter != null) {
            imageAdapter.buildIndexList();
        }
    }

    private void refresh() {
        if (imageAdapter != null) {
            imageAdapter.refresh();
        }
    }

    private void showStarred() {
        // Sets the mode on the shared ConfigHolder, so every other reader of the holder also sees
        // STAR. The iterator is not reinitialized; only the index list is rebuilt.
        configHolder.setBrowseMode(BrowseMode.STAR);
        if (imageAdapter != null) {
            imageAdapter.buildIndexList();
        }
    }

    private Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(STATE_KEY_IMAGE_SIZE, imageSize);
        bundle.putInt(STATE_KEY_CUSTOM_IMAGE_SIZE_X, customImageSize.x);
        bundle.putInt(STATE_KEY_CUSTOM_IMAGE_SIZE_Y, customImageSize.y);
        return bundle;
    }

    private void restoreState() {
        imageSize = (ImageSize) savedState.getSerializable(STATE_KEY_IMAGE_SIZE);
        customImageSize = new Point(
                savedState.getInt(STATE_KEY_CUSTOM_IMAGE_SIZE_X),
                savedState.getInt(STATE_KEY_CUSTOM_IMAGE_SIZE_Y));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventRefresh e) {
        // removeStickyEvent returns null if the event was not posted sticky or another subscriber
        // already removed it, so each sticky event is handled once and a plain post is ignored.
        // Example: a sticky EventRefresh posted while the fragment is stopped is delivered at the
        // next onStart, removed here, and refreshes the adapter once.
        boolean wasSticky = EventBus.getDefault().removeStickyEvent(EventRefresh.class) != null;
        if (wasSticky) {
            refresh();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(EventChangeMode e) {
        // Same handle-once rule as onRefreshEvent; here it reruns startMode.
        boolean wasSticky = EventBus.getDefault().removeStickyEvent(EventChangeMode.class) != null;
        if (wasSticky) {
            startMode();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStarredEvent(EventStartStarred e) {
        // Same handle-once rule; here it switches the grid to starred images.
        boolean wasSticky = EventBus.getDefault().removeStickyEvent(EventStartStarred.class) != null;
        if (wasSticky) {
            showStarred();
        }
    }

    /**
     * Marker events: they carry no data, so only their type matters.
     */
    public static class EventRefresh {
    }

    public static class EventChangeMode {
    }

    public static class EventStartStarred {
    }
}
