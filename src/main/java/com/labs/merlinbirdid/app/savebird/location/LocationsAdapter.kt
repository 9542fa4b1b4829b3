/*
 * Shows sighting locations as cards in a RecyclerView and reports which one the user picks.
 * Callers fill the public locations list and set initialSite and listener, and the adapter never
 * notifies itself of changes. Each bound card marks whether its location equals initialSite, and
 * its button hands the item back through the listener.
 */
package com.labs.merlinbirdid.app.savebird.location

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.databinding.SightingLocationCardBinding
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation

class LocationsAdapter : RecyclerView.Adapter<LocationsAdapter.LocationViewHolder>() {

    inner class LocationViewHolder(val binding: SightingLocationCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(location: SightingLocation) {
            binding.also {
                it.site = location
                // Compared with ==, so an equal object is marked initial, not only the same
                // instance.
                it.isInitialLocation = initialSite == location
                it.btnAction.setOnClickListener {
                    // The item is looked up at click time rather than captured, so a moved card
                    // reports its current item, and a NO_POSITION of -1 gives null and no
                    // callback.
                    getItem(adapterPosition)?.also { anySite ->
                        listener?.onUseLocationClick(anySite)
                    }
                }
            }
        }
    }

    var initialSite: SightingLocation? = null
    val locations = mutableListOf<SightingLocation>()
    var listener: OnUseLocationClickListener? = null

    interface OnUseLocationClickListener {
        fun onUseLocationClick(site: SightingLocation)
    }

    override fun getItemCount(): Int = locations.size

    override fun onBindViewHolder(holder: LocationsAdapter.LocationViewHolder, position: Int) {
        getItem(position)?.also {
            holder.bind(it)
        }
    }

    fun getItem(position: Int) : SightingLocation? {
        // Out-of-range positions return null rather than throwing.
        return if (position in 0 until locations.size) {
            locations[position]
        } else {
            null
        }
    }

    /**
     * Returns the position of the item in the adapter, or -1 if it is not present.
     */
    fun getItemPosition(site: SightingLocation) =
        locations.indexOfFirst { location ->
            location == site
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder =
        LocationViewHolder(
            SightingLocationCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

}
