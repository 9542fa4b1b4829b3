/*
 * A RecyclerView adapter that shows thumbnails of every distribution map except the selected one.
 * setMaps stores the full list and builds displayMaps, a copy of it without the entry at
 * indexSelected. A tap reports the full-list entry for the tapped thumbnail to the listener, then
 * rebuilds displayMaps without that entry and refreshes. For example, with maps A, B, C and index
 * 0 selected, B and C are shown; tapping C reports C and then shows A and B. This only works if
 * each map's getPosition equals its index in the full list.
 */
package com.labs.merlinbirdid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.DistributionMap;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapsRecyclerViewAdapter extends RecyclerView.Adapter<MapsRecyclerViewAdapter.ViewHolder>
{
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView thumbnail;
        /**
         * The tapped map's index in the full list, set on every bind and read by the click
         * handler.
         */
        private int index;

        public ViewHolder(View v)
        {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
        }
    }

    private List<DistributionMap> displayMaps;
    private List<DistributionMap> maps;
    private Context context;
    private MapSelectionListener listener;

    public MapsRecyclerViewAdapter(Context context,
                                   MapSelectionListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public void setMaps(List<DistributionMap> maps, int indexSelected)
    {
        // setMaps must run before any tap, since the click handler reads this full list.
        this.maps = maps;
        updateDisplayMaps(indexSelected);
    }

    private void updateDisplayMaps(int indexSelected)
    {
        //We want to display all maps but the one selected
        displayMaps = new ArrayList<>(maps);
        // Removes by index, so indexSelected must be a valid position in maps or remove throws
        // IndexOutOfBoundsException.
        displayMaps.remove(indexSelected);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.map_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        // Skips binding while no maps are set or when the position is beyond the displayed list.
        if (displayMaps != null && displayMaps.size() > position)
        {
            final DistributionMap map = displayMaps.get(position);
            Timber.v("onBindViewHolder(): map = %s", map);
            holder.index = map.getPosition();
            // Loads the map file from local storage, resized to the thumbnail dimensions and
            // center-cropped to fill them.
            Picasso.get()
                    .load(new File(map.getPath()))
                    .resizeDimen(R.dimen.map_thumbnail_width, R.dimen.map_thumbnail_height)
                    .centerCrop()
                    .into(holder.thumbnail);

            holder.thumbnail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        // The holder's index is the map's position in the full list
                        listener.onMapSelected(maps.get(holder.index));
                    }

                    updateDisplayMaps(holder.index);
                    // A full refresh is needed because removing a different entry shifts every
                    // thumbnail after it.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return displayMaps != null ? displayMaps.size() : 0;
    }

    public interface MapSelectionListener
    {
        void onMapSelected(DistributionMap selectedMap);
    }
}
