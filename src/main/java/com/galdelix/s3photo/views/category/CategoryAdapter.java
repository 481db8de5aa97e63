/*
 * Fills one list row per Category with an HTML-styled name, a plain description and an icon.
 * Non-custom categories show the name, the image count in italics and a green note when new images
 * exist, and Picasso loads their icon from a URL that ImageUtil builds from the category id and
 * ConfigReaderSettings. Custom categories show the bare name and a drawable resource that the
 * category supplies. The constructor injects configReaderSettings through the application
 * component, and getView needs that field to build icon URLs.
 */
package com.galdelix.s3photo.views.category;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdelix.s3photo.R;
import com.galdelix.s3photo.S3Application;
import com.galdelix.s3photo.config.bean.Category;
import com.galdelix.s3photo.config.bean.ConfigReaderSettings;
import com.galdelix.s3photo.s3.ImageSize;
import com.galdelix.s3photo.s3.ImageUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class CategoryAdapter extends ArrayAdapter<Category> {
    private LayoutInflater inflater;
    private int itemViewId;
    private Context context;

    /**
     * Left null by the field initialisers; set by the component call at the end of the
     * constructor, and read by getView for every non-custom icon.
     */
    @Inject
    ConfigReaderSettings configReaderSettings;

    public CategoryAdapter(Context context, int textViewResourceId, List<Category> objects) {
        super(context, textViewResourceId, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemViewId = textViewResourceId;
        this.context = context;

        //inject singletons
        S3Application application = (S3Application)context.getApplicationContext();
        // Runs after super() and field setup; the application context must be an S3Application, or
        // the cast throws ClassCastException.
        application.getComponent().injectCategoryAdapter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list passes one in; otherwise inflates the layout id
        // given to the constructor, without attaching it to a parent.
        if (convertView == null) {
            convertView = inflater.inflate(itemViewId, null);
        }
        Category item = getItem(position);
        TextView categoryNameTextView = (TextView) convertView.findViewById(R.id.categoryName);
        TextView categoryDescriptionTextView = (TextView) convertView.findViewById(R.id.categoryDescription);

        categoryNameTextView.setText(Html.fromHtml(getCategoryNameString(item)));
        categoryDescriptionTextView.setText(item.getDescription());
        ImageView imageView = (ImageView) convertView.findViewById(R.id.categoryIcon);
        // Non-custom icons load remotely, with the loader drawable shown until the image arrives;
        // custom categories take their icon resource directly.
        if (! item.isCustom()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            Picasso imageLoader = Picasso.with(context);
            imageLoader.load(ImageUtil.getFileUrl(1, item.getId(), ImageSize.ICON, configReaderSettings))
                    .placeholder(R.drawable.loader)
                    .into(imageView);

        } else {
            imageView.setImageResource(item.getCustomIconResource());
        }
        return convertView;
    }

    /**
     * Chooses the HTML that getView passes to Html.fromHtml: non-custom names carry the count and
     * the optional note, custom ones are just the name.
     */
    private String getCategoryNameString(Category category) {
        if (! category.isCustom()) {
            return getCategoryNameStringNotCustom(category);
        }
        return getCategoryNameCustom(category);
    }

    private String getCategoryNameStringNotCustom(Category category) {
        // For a category named Birds with 12 images this yields Birds <i>(12)</i>.
        String categoryNameHtml = category.getName() + " <i>(" + category.getImageCount() + ")" + "</i>";
        // The note is added only when getNewImageStart() is positive; zero or a negative value
        // leaves just the name and count.
        if (category.getNewImageStart() > 0) {
            categoryNameHtml += "    <small><b><font color='#00aa00'>" +  this.context.getString(R.string.category_new_images) +
                    "</font></small></b>";
        }
        return categoryNameHtml;
    }

    private String getCategoryNameCustom(Category category) {
        return category.getName();
    }


}
