/*
 * A RecyclerView adapter over a fixed list of saved locations. Each row inflates location_item,
 * shows the location's name, and sends the tapped LocationModel to the listener.
 */
package com.labs.merlinbirdid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;

import java.util.Collections;
import java.util.List;

/**
 * Shows the saved locations; tapping a row reports its LocationModel to the listener.
 */
public class SavedLocationAdapter extends RecyclerView.Adapter<SavedLocationAdapter.ViewHolder>
{
    private final List<LocationModel> mLocations;
    private final SavedLocationListener mListener;

    public SavedLocationAdapter(List<LocationModel> locations, SavedLocationListener listener)
    {
        // A null list becomes an empty list, so getItemCount returns 0 instead of throwing. Any
        // other list is stored as given, not copied.
        this.mLocations = locations != null ? locations : Collections.<LocationModel>emptyList();
        this.mListener = listener;
    }

    /**
     * Position is not range-checked, so an out-of-range index throws from List.get.
     */
    public LocationModel getItemAt(int position)
    {
        return mLocations.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The model is captured when the row is bound, so a click reports the location shown at
        // that moment.
        final LocationModel location = mLocations.get(position);
        holder.title.setText(location.getName());
        holder.itemView.setOnClickListener(v -> {
            // With a null listener, taps on a row do nothing.
            if (mListener != null)
            {
                mListener.onSavedLocationSelected(location);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mLocations.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView title;

        public ViewHolder(View itemView)
        {
            super(itemView);
            title = (TextView) itemView.findViewById(com.ww.roxie.R.id.title);
        }
    }

    public interface SavedLocationListener
    {
        void onSavedLocationSelected(LocationModel location);
    }
}
