/*
 * Backs a RecyclerView with a list of android.location.Address values, one TextView row each.
 * setAddresses swaps the whole list and redraws it. onBindViewHolder titles each row with the
 * address's location name and wires its click to the SearchResultListener given at construction.
 */
package edu.nornedor.birds.merlin.location.ui;

import android.annotation.SuppressLint;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.location.LocationUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows address search results; tapping a row reports its Address to the listener.
 */
public class LocationSearchResultsAdapter extends RecyclerView.Adapter<LocationSearchResultsAdapter.ViewHolder> {

    private final SearchResultListener listener;
    /**
     * Never null: it starts empty and setAddresses maps null to an empty list. The list passed in
     * is stored as is, and getAddresses returns that same list.
     */
    private List<Address> addresses = Collections.emptyList();

    public LocationSearchResultsAdapter(SearchResultListener listener) {
        this.listener = listener;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses == null ? Collections.emptyList() : addresses;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of location_item must be a TextView, or this cast throws.
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Address address = addresses.get(position);
        // A null, empty or whitespace-only name shows the unknown_location string instead.
        holder.title.setText(StringUtils.defaultIfBlank(LocationUtil.getLocationName(address),
                holder.title.getContext().getString(R.string.unknown_location)));
        // Set again on every bind, so a recycled row reports the address it now shows.
        holder.itemView.setOnClickListener(v -> listener.onSearchResultSelected(address));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }

    public interface SearchResultListener {
        void onSearchResultSelected(Address address);
    }
}
