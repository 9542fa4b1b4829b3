/*
 * Feeds a grid of color swatches, one cell per name in colorNameList, each showing the name and
 * the drawable at the same position in the TypedArray. The selection list from the caller decides
 * how each cell looks: selected names get a border drawable, and once exactly three are selected
 * every other swatch is dimmed. updateSelectedList swaps in a new selection and redraws the
 * visible cells.
 */
package com.labs.merlinbirdid.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.labs.merlinbirdid.app.R;

import java.util.ArrayList;
import java.util.List;

public class ColorCustomAdapter extends BaseAdapter {

    /**
     * Alpha values on the 0 to 255 scale taken by ImageView.setAlpha(int).
     */
    private static final int SEMI_TRANSPARENT = 125;
    private static final int FULLY_OPAQUE = 255;
    private Context context;
    private List<String> colorNameList;
    /**
     * Held by reference, and getView rereads it on every bind.
     */
    private ArrayList<String> selectedColorList;
    /**
     * Indexed by the same position as colorNameList, because getView reads the resource id at that
     * position; the two must keep the same order and length.
     */
    private TypedArray imageIdTypedArray;
    private boolean isListupdated = false;
    private String TAG = ColorCustomAdapter.class.getSimpleName();

    public ColorCustomAdapter(Activity context, List<String> colorNameList,
                              TypedArray imgid, ArrayList<String> selectedcolorNameList) {
        this.colorNameList = colorNameList;
        this.context = context;
        imageIdTypedArray = imgid;
        selectedColorList = selectedcolorNameList;
    }

    @Override
    public int getCount() {
        // A null name list gives an empty grid instead of throwing.
        return colorNameList == null ? 0 : colorNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return colorNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only fresh cells are inflated and have their two child views looked up; recycled cells
        // reuse the Holder stored in their tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.grid_coloritem, null);
            TextView txtTitle = convertView.findViewById(R.id.textView1);
            ImageView imgIcon = convertView.findViewById(R.id.imageView1);

            holder = new Holder(txtTitle, imgIcon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.titleText.setText(colorNameList.get(position));
        holder.colorImage.setImageResource(imageIdTypedArray.getResourceId(position, -1));

        // Once three colors are chosen, dim every color that is not selected
        if (selectedColorList.size() == 3 && !selectedColorList.contains(colorNameList.get(position))) {
            // Example: with selection [a, b, c], a cell for d gets 125 while a, b and c stay at
            // 255; with two selected, every cell is opaque. Alpha is set in both branches because
            // a recycled cell may still carry the dim value from its previous position.
            holder.colorImage.setAlpha(SEMI_TRANSPARENT);
        } else {
            holder.colorImage.setAlpha(FULLY_OPAQUE);
        }

        // The background is cleared first for the same recycling reason, so only selected names
        // end up with the border.
        convertView.setBackgroundResource(0);
        if (selectedColorList.size() > 0) {
            if (selectedColorList.contains(colorNameList.get(position))) {
                convertView.setBackgroundResource(R.drawable.colorborder_2x);
            }
        }
        return convertView;
    }

    public void updateSelectedList(ArrayList<String> selectedcolorNameList) {
        selectedColorList = selectedcolorNameList;
        isListupdated = true;
        // Rebinds every visible cell so that both dimming and borders reflect the new selection.
        notifyDataSetChanged();
    }

    private static class Holder {
        TextView titleText;
        ImageView colorImage;

        public Holder(TextView txtTitle, ImageView imgIcon) {
            colorImage = imgIcon;
            titleText = txtTitle;
        }
    }

}
