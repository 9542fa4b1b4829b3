/*
 * Shows nearby places in a RecyclerView. Each row has a name, a button labelled with the distance
 * that passes the location to the directions callback, and either a thumbnail or a map. Thumbnails
 * load through Glide, with a marker placeholder while they load. Each holder creates its MapView
 * once and gets the GoogleMap asynchronously. The camera and marker are set only after that map
 * arrives, and later binds on the same holder reuse it directly.
 */
package edu.nornedor.birds.merlin.accounts.ui.nearby

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.NearbyPlacesItemBinding
import com.labs.merlinbirdid.core.data.MerlinLocation

class NearbyPlacesAdapter(private val places: List<NearbyPlace>,
                          private val onDirectionsClick: (MerlinLocation) -> Unit) :
		RecyclerView.Adapter<NearbyPlacesAdapter.ViewHolder>() {
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val binding = NearbyPlacesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return ViewHolder(binding)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		// getOrNull leaves the row unbound for a position outside the list instead of throwing.
		places.getOrNull(position)?.also { holder.bind(it) }
	}

	override fun getItemCount() = places.size

	inner class ViewHolder(private val binding: NearbyPlacesItemBinding) :
			RecyclerView.ViewHolder(binding.root) {
		/**
		 * This is set only inside the getMapAsync callback, so every use first checks
		 * isInitialized.
		 */
		private lateinit var map: GoogleMap

		fun bind(data: NearbyPlace) {
			binding.placeName.text = data.location.name
			binding.directionsButton.setOnClickListener { onDirectionsClick(data.location) }
			binding.directionsButton.text = data.distanceLabel

			if (data.thumbnail == Uri.EMPTY) {
				bindMap(data)
			} else {
				bindPlaceThumbnail(data)
			}
		}

		private fun bindPlaceThumbnail(data: NearbyPlace) {
			binding.thumbnail.visibility = View.VISIBLE
			binding.mapView.visibility = View.GONE

			Glide.with(binding.thumbnail)
					.load(data.thumbnail)
					.placeholder(R.drawable.ic_marker_hollow)
					.into(binding.thumbnail)
		}

		private fun bindMap(data: NearbyPlace) {
			binding.thumbnail.visibility = View.GONE
			binding.mapView.visibility = View.VISIBLE

			// A recycled holder that already has its map skips MapView creation and goes straight
			// to positioning.
			if (::map.isInitialized) {
				setMapLocation(data)
			}
			else {
				binding.mapView.apply {
					// The MapView must get onCreate before getMapAsync. No saved state is passed.
					onCreate(null)
					getMapAsync {
						MapsInitializer.initialize(binding.root.context)
						map = it
						setMapLocation(data)
					}
				}
			}
		}

		private fun setMapLocation(data: NearbyPlace) {
			val markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_grey_marker)

			binding.mapView.isClickable = false

			// Centres the map on the place at zoom level 13.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(data.location.toLatLng(), 13f))
			map.addMarker(MarkerOptions().position(data.location.toLatLng()).icon(markerIcon))
			map.mapType = GoogleMap.MAP_TYPE_NORMAL
			map.uiSettings.isMapToolbarEnabled = false
		}

		fun clearMap() {
			if(::map.isInitialized) {
				map.clear()
				// Removes every marker and sets the type to none, so no base map is drawn until
				// setMapLocation sets it back to normal.
				map.mapType = GoogleMap.MAP_TYPE_NONE
			}
		}
	}
}
