/*
 * Shows MerlinLocation values as TextView rows labelled with their names and hands a tapped
 * location to the onSelected callback. Rows keep the order of the list they are given.
 */
package edu.nornedor.birds.merlin.location.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.data.MerlinLocation

/**
 * The saved (recent) locations, most recent first; tapping a row selects that location.
 */
class RecentLocationsAdapter(
    private val onSelected: (MerlinLocation) -> Unit
) : RecyclerView.Adapter<RecentLocationsAdapter.ViewHolder>() {

    /**
     * Assigning a list replaces the old one and redraws every row.
     */
    var locations: List<MerlinLocation> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.location_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val location = locations[position]
        holder.title.text = location.name
        // Set on each bind, so a recycled row selects the location it currently shows.
        holder.itemView.setOnClickListener { onSelected(location) }
    }

    override fun getItemCount(): Int = locations.size

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}
