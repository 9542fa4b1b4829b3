/*
 * A RecyclerView adapter that lists geocoder Address results by their LocationUtil name and
 * reports a tapped address through SearchResultListener. A null result list is replaced with an
 * empty one, so the item count is zero instead of a failure.
 */
package com.labs.merlinbirdid.adapter;

import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.util.LocationUtil;

import java.util.Collections;
import java.util.List;

public class LocationSearchResultsAdapter extends RecyclerView.Adapter<LocationSearchResultsAdapter.ViewHolder>
{
    private List<Address> mLocations;
    private SearchResultListener mListener;

    public LocationSearchResultsAdapter(List<Address> locations, SearchResultListener listener)
    {
        this.mListener = listener;
        updateResults(locations);
    }

    /**
     * Only swaps the backing list and does not notify the RecyclerView, so a caller that changes
     * the results after the adapter is attached must trigger a refresh itself.
     */
    public void updateResults(List<Address> locations)
    {
        if (locations == null)
        {
            mLocations = Collections.emptyList();
        }
        else
        {
            this.mLocations = locations;
        }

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
        final Address location = mLocations.get(position);
        // A null entry still takes a row but binds nothing, so that row keeps whatever title and
        // click listener it held before.
        if (location != null)
        {
            holder.title.setText(LocationUtil.getLocationName(location));
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listener may be null, in which case a tap does nothing.
                    if (mListener != null)
                    {
                        mListener.onSearchResultSelected(location);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return mLocations != null ? mLocations.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView title;

        public ViewHolder(View itemView)
        {
            super(itemView);
            title = (TextView) itemView.findViewById(com.ww.roxie.R.id.title);
        }
    }

    public interface SearchResultListener
    {
        void onSearchResultSelected(Address searchResult);
    }
}
