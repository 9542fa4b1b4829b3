/*
 * Represents a likely location as either a named place or an undefined marker that can be handled
 * by kotlinx.serialization and passed through Android Parcels. Each subtype's CREATOR reads back
 * exactly what its writeToParcel wrote.
 */
package edu.nornedor.birds.merlin.explore.settings

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@Serializable
sealed class LikelyLocation : Parcelable {

	@OptIn(ExperimentalSerializationApi::class)
	@Serializable
	data class Location(@EncodeDefault val locationName: String = "") : LikelyLocation() {
		override fun describeContents(): Int {
			return 0
		}

		override fun writeToParcel(out: Parcel, flags: Int) {
			out.writeString(locationName)
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Location> =
				object : Parcelable.Creator<Location> {
					override fun createFromParcel(parcel: Parcel): Location {
						// The !! throws on a null string; writeToParcel writes only the non-null
						// locationName.
						return Location(parcel.readString()!!)
					}

					override fun newArray(size: Int): Array<Location?> {
						return arrayOfNulls(size)
					}
				}
		}
	}

	@Serializable
	object Undefined : LikelyLocation() {
		override fun describeContents(): Int {
			return 0
		}

		override fun writeToParcel(out: Parcel, flags: Int) {
			// The object has no state; a marker value is written instead
			out.writeInt(1)
		}

		@JvmField
		val CREATOR: Parcelable.Creator<Undefined> =
			object : Parcelable.Creator<Undefined> {
				override fun createFromParcel(parcel: Parcel): Undefined {
					// Reads and discards the marker so the parcel position moves past it.
					parcel.readInt()
					return Undefined
				}

				override fun newArray(size: Int): Array<Undefined?> {
					return arrayOfNulls(size)
				}
			}
	}
}
