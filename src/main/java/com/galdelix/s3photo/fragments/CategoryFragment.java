/*
 * Lists the categories from the injected config in a ListView and passes a tapped category to the
 * MainActivityNew host. The list is rebuilt on each view creation: copy the configured categories,
 * drop the legacy starred entry, sort them, then put a custom starred entry first. The starred
 * entry's count is the number of saved stars. The tapped position is kept in the fragment
 * instance, so a recreated view scrolls back to it.
 */
package com.galdelix.s3photo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galdelix.s3photo.MainActivityNew;
import com.galdelix.s3photo.R;
import com.galdelix.s3photo.S3Application;
import com.galdelix.s3photo.config.ConfigReader;
import com.galdelix.s3photo.config.bean.Category;
import com.galdelix.s3photo.config.bean.CategoryConfig;
import com.galdelix.s3photo.di.modules.ConfigHolder;
import com.galdelix.s3photo.starring.StarList;
import com.galdelix.s3photo.starring.StarPreferences;
import com.galdelix.s3photo.views.category.CategoryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/*
*   Category browse mode
*/
public class CategoryFragment extends Fragment {
    @Inject
    ConfigHolder configHolder;


    /**
     * Kept only in memory, not in saved instance state, so it goes back to 0 when the fragment
     * itself is recreated.
     */
    private int currentlySelectedIndex = 0;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    public CategoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run here, before onCreateView, because getCategories reads configHolder.
        S3Application s3Application = (S3Application) this.getContext().getApplicationContext();
        s3Application.getComponent().injectCategoryFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.category, container, false);
        initCategoryView(rootView);
        return rootView;
    }

    private void initCategoryView(View parentView) {
        ListView categoryListView = (ListView) parentView.findViewById(R.id.category_list);
        final CategoryAdapter adapter = new CategoryAdapter(getActivity().getApplicationContext(), R.layout.category_item, getCategories());
        categoryListView.setAdapter(adapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                currentlySelectedIndex = position;
                // The host must be MainActivityNew, or the cast below throws ClassCastException.
                final Category category = adapter.getItem(position);
                ((MainActivityNew)getActivity()).startCategoryMode(category);
            }
        });
        categoryListView.setSelection(currentlySelectedIndex);
    }

    private List<Category> getCategories() {
        CategoryConfig categoryConfig = configHolder.getConfig().getCategoryConfig();
        // The new list keeps the remove, sort and insert below from changing the config's own
        // list.
        List<Category> categories = new ArrayList<>(categoryConfig.getCategories());

        Category oldStarred = null;
        for (Category category : categories) {
            if (ConfigReader.OLD_STARRED_CATEGORY_NAME.equals(category.getName())) {
                oldStarred = category;
                // The loop stops at the first match, so only one entry with the old starred name
                // is dropped.
                break;
            }
        }
        if (oldStarred != null) {
            categories.remove(oldStarred);
        }

        // Sorting runs before the starred entry is added, so that entry stays at index 0 whatever
        // its sort order would be.
        Collections.sort(categories);
        addCustomCategories(categories);

        return categories;
    }

    private void addCustomCategories(List<Category> categories) {
        StarList stars = StarPreferences.loadStars(getActivity());
        // A missing star list, or one with null stars, counts as zero.
        int starNumber = (stars != null && stars.getStars() != null) ? stars.getStars().size() : 0;

        Category starredCategory = new Category(Category.CUSTOM_CAT_STARRED_ID, getString(R.string.mainmenuStarString), "", starNumber, 1);
        starredCategory.setCustom(true);
        starredCategory.setCustomIconResource(R.drawable.star_category_icon);
        categories.add(0, starredCategory);
    }
}
