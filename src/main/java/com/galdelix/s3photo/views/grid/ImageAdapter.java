/*
 * Backs a grid of image thumbnails. indexList holds one image index per grid cell. buildIndexList
 * fills it from the ConfigHolder's image iterator or, in STAR browse mode, from the saved star
 * list. getView pairs each index with a category id, either the current category or the matching
 * star's, and builds a URL that the injected Picasso loads into a cell sized to the constructor's
 * Point, with star and new markers shown as they apply. The grid stays empty until buildIndexList
 * is called, and refresh rebuilds the list only in STAR mode.
 */
package com.galdelix.s3photo.views.grid;

import android.content.Context;
import android.graphics.Point;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galdelix.s3photo.R;
import com.galdelix.s3photo.S3Application;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.di.modules.ConfigHolder;
import com.galdelix.s3photo.s3.BrowseMode;
import com.galdelix.s3photo.s3.ImageSize;
import com.galdelix.s3photo.s3.ImageUtil;
import com.galdelix.s3photo.starring.StarList;
import com.galdelix.s3photo.starring.StarPreferences;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

import javax.inject.Inject;

public class ImageAdapter extends BaseAdapter {

    private ImageSize imageSize;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Loaded from StarPreferences in the constructor and again on each refresh; in STAR mode grid
     * positions line up with its entries in order.
     */
    private StarList starList;
    private Point customImageSize;

    /**
     * One image index per grid position, in display order; getCount and getItem read straight from
     * it.
     */
    private LinkedList<Integer> indexList = new LinkedList<>();

    @Inject
    ConfigReaderSettings configReaderSettings;

    @Inject
    Picasso picasso;

    @Inject
    ConfigHolder configHolder;

    /**
     * imageSizeCustom gives the pixel width and height applied to every cell; imageSize picks
     * which size of image URL is requested.
     */
    public ImageAdapter(Context context, ImageSize imageSize, Point imageSizeCustom) {
        this.context = context;
        this.imageSize = imageSize;
        this.customImageSize = imageSizeCustom;

        S3Application application = (S3Application) context.getApplicationContext();
        // Must run before any getView or buildIndexList call, since those read configHolder,
        // picasso and configReaderSettings.
        application.getComponent().injectImageAdapter(this);

        inflater = LayoutInflater.from(context);
        starList = StarPreferences.loadStars(context);

    }

    public int getCount() {
        return indexList.size();
    }

    public Integer getItem(int position) {
        return indexList.get(position);
    }

    /**
     * Positions double as ids, so an id names a different image once indexList is rebuilt.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_layout, parent, false);
        }

        Pair<Integer, Integer> pair = getIndexAndCategoryId(position);
        int index = pair.first;
        int categoryId = pair.second;

        ImageView imageView = (ImageView) convertView.findViewById(R.id.gridImageView);
        // Every bind resets the ImageView's size, so recycled and freshly inflated cells end up
        // with the same dimensions.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = customImageSize.x;
        params.height = customImageSize.y;
        imageView.setLayoutParams(params);

        picasso.load(ImageUtil.getFileUrl(index, categoryId, imageSize, configReaderSettings))
                .placeholder(R.drawable.loader)
                .noFade()
                .into(imageView);

        initStarVisibility(convertView, index, categoryId);
        initNewVisibility(convertView, index);

        return convertView;
    }

    private Pair<Integer, Integer> getIndexAndCategoryId(int position) {
        int index = getItem(position);
        int categoryId;
        // In STAR mode the category comes from the star at the same position, because
        // buildIndexListStarMode added indices in star order; if the list has more positions than
        // stars, the last star's category is used.
        if (configHolder.getBrowseMode() == BrowseMode.STAR) {
            if (starList.getStars().size() > position) {
                categoryId = starList.getStars().get(position).getCategoryId();
            } else {
                categoryId = starList.getStars().get(starList.getStars().size() - 1).getCategoryId();
            }
        } else {
            categoryId = configHolder.getCurrentCategory().getId();
        }
        return new Pair<>(index, categoryId);
    }

    /**
     * Reloads stars and redraws. Outside STAR mode indexList is kept; call buildIndexList to change
     * which images are listed. In STAR mode the list is rebuilt, so positions match the stars.
     */
    public void refresh() {
        starList = StarPreferences.loadStars(context);
        if (configHolder.getBrowseMode() == BrowseMode.STAR) {
            buildIndexList();
        }
        this.notifyDataSetChanged();
    }

    public void buildIndexList() {
        // Clearing first means calling this again replaces the entries instead of appending
        // duplicates.
        indexList.clear();
        if (configHolder.getBrowseMode() != BrowseMode.STAR) {
            buildIndexListBrowseMode();
        } else {
            buildIndexListStarMode();
        }
        // Tells the grid the previous data is no longer valid, after the new list is filled.
        notifyDataSetInvalidated();
    }

    private void buildIndexListStarMode() {
        for (int i = 0; i < starList.getStars().size(); i++) {
            indexList.add(starList.getStars().get(i).getS3Index());
        }
    }

    private void buildIndexListBrowseMode() {
        // Copies the iterator's indices in its own order, reading the iterator from configHolder
        // on each step.
        for (int i = 0; i < configHolder.getImageIterator().getCount(); i++) {
            indexList.add(configHolder.getImageIterator().get(i));
        }
    }

    private void initStarVisibility(View view, int index, int categoryId) {
        boolean contains = false;
        // A null star list counts as nothing starred; any non-null result from listContains is
        // taken as starred.
        if (starList != null) {
            if (starList.listContains(index, categoryId) != null) {
                contains = true;
            }
        }
        view.findViewById(R.id.starred).setVisibility(contains ? View.VISIBLE : View.GONE);
    }

    private void initNewVisibility(View view, int index) {
        // The new marker depends only on the index, checked against the current image iterator,
        // and not on the category.
        boolean isNew = configHolder.getImageIterator().isImageNew(index);
        view.findViewById(R.id.newImage).setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

}
