package com.galdelix.s3photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdelix.s3photo.R;

/**
 * Drawer list adapter that pairs each label with the icon at the same index. iconIds must hold at
 * least as many entries as data, or getView throws for the extra rows.
 */
public class DrawerArrayAdapter extends ArrayAdapter<String> {

    private LayoutInflater layoutInflater;

    private int layoutRes;

    private int[] iconIds;

    public DrawerArrayAdapter(Context context, String[] data, int[] iconIds) {
        super(context, R.layout.drawer_list_item, data);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutRes = R.layout.drawer_list_item;
        this.iconIds = iconIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This method will be called for each row

        // Get the data item for this position
        String listItem = getItem(position);
        // Looked up by the same position as the label, so both arrays must stay in matching order.
        int iconId = iconIds[position];

        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            // Inflated with no parent, so layout params on the row's root are not applied.
            convertView = layoutInflater.inflate(layoutRes, null);

            // Create a new ViewHolder
            viewHolder = new ViewHolder();

            viewHolder.textView = (TextView) convertView.findViewById(R.id.text1);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.icon);

            convertView.setTag(viewHolder);

        } else {
            // ConvertView has already been created, recycle it
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Populate the data for the current row
        viewHolder.textView.setText(listItem);
        viewHolder.imageView.setImageResource(iconId);

        // Return the completed view to render on screen
        return convertView;
    }

    private class ViewHolder {
        private TextView textView;
        private ImageView imageView;
    }

}
