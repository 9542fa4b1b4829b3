package com.labs.merlinbirdid.app.packs.v2.ui.data

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.labs.merlinbirdid.app.packs.v2.ui.PackStatus
import com.labs.merlinbirdid.packs.Partner

import java.util.Date

import timber.log.Timber

/**
 * Pack description passed between screens as a Parcelable; only status and dateInstalled can
 * change after construction.
 */
data class PackDto(
    val id: String,
    val name: String,
    var status: PackStatus = PackStatus.NONE,
    val description: String,
    val size: String,
    val imageUrl: String?,
    val regionPolygon: ArrayList<LatLng>? = null,
    var dateInstalled: Date?,
    val dateAvailable: Date?,
    val updateVersion: Int = 0,
    val numBirds: Int,
    val creditText: String?,
    val partnerText: String?,
    val taxonomyVersion: String?,
    val updateSizeUncompressed: Long?,
    val sizeUncompressed: Long,
    val partners: List<Partner>?,
    val md5: String?,
    val longDescription: String?,
    val speciesCodes: Set<String> = setOf()
) : Parcelable {

    /**
     * An update needs the pack installed, a positive updateVersion, and an availability date
     * strictly after the install date; equal dates do not count.
     */
    fun isPackUpdate(): Boolean {
        return isInstalled() && dateAvailable != null && updateVersion > 0 && dateAvailable.after(dateInstalled)
    }

    fun isInstalled() = dateInstalled != null

    /**
     * For id "abc" with update version 3 this gives "abc.3.zip"; otherwise it gives "abc.zip".
     */
    fun getDownloadFileName(): String {
        val updateSuffix = if (isPackUpdate()) ".$updateVersion" else ""
        return "$id$updateSuffix.zip"
    }

    /**
     * Distance in meters to the region centroid; any failure, including a pack without a polygon,
     * yields Double.MAX_VALUE so the pack compares as farthest.
     */
    fun distanceTo(point: LatLng): Double {
        return try {
            // Straight-line distance from the point to the centroid of the pack region.
            SphericalUtil.computeDistanceBetween(point, centroid)
        } catch (t: Throwable) {
            Timber.w(t, "Error getting distance to pack")
            Double.MAX_VALUE
        }
    }

    // Average of the region polygon's vertices.
    private val centroid: LatLng
        get() {
            // A null or empty polygon throws here, and distanceTo catches it.
            if (regionPolygon.isNullOrEmpty()) {
                throw IllegalStateException("Pack has no centroid: $name")
            }

            var cntLat = 0.0
            var cntLong = 0.0

            for (point in regionPolygon) {
                cntLat += point.latitude
                cntLong += point.longitude
            }

            // Plain vertex mean, not area-weighted: (0,0), (0,10), (10,10), (10,0) gives (5,5).
            return LatLng(cntLat / regionPolygon.size, cntLong / regionPolygon.size)
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format and must match createFromParcel step for step, or every
     * later field is misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(id)
            writeString(name)
            status.writeToParcel(this, flags)
            writeString(description)
            writeString(size)
            writeString(imageUrl)
            val polygon = regionPolygon
            // Nullable lists and values are preceded by a 1/0 presence flag, and lists then by
            // their element count.
            if (polygon == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(polygon.size)
                for (polygonPoint in polygon) {
                    writeParcelable(polygonPoint, flags)
                }
            }
            writeSerializable(dateInstalled)
            writeSerializable(dateAvailable)
            writeInt(updateVersion)
            writeInt(numBirds)
            writeString(creditText)
            writeString(partnerText)
            writeString(taxonomyVersion)
            if (updateSizeUncompressed == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(updateSizeUncompressed)
            }
            writeLong(sizeUncompressed)
            val packPartners = partners
            if (packPartners == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(packPartners.size)
                for (partner in packPartners) {
                    writeParcelable(partner, flags)
                }
            }
            writeString(md5)
            writeString(longDescription)
            writeInt(speciesCodes.size)
            for (code in speciesCodes) {
                writeString(code)
            }
        }
    }

    class Creator : Parcelable.Creator<PackDto> {
        override fun newArray(size: Int): Array<PackDto?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): PackDto {
            // These non-null asserts rely on writeToParcel always writing these fields from
            // non-null properties.
            val id = parcel.readString()!!
            val name = parcel.readString()!!
            val status = PackStatus.CREATOR.createFromParcel(parcel)
            val description = parcel.readString()!!
            val size = parcel.readString()!!
            val imageUrl = parcel.readString()

            val regionPolygon = if (0 != parcel.readInt()) {
                val size = parcel.readInt()
                ArrayList<LatLng>(size).apply {
                    for (index in 0 until size) {
                        add(parcel.readParcelable(PackDto::class.java.classLoader)!!)
                    }
                }
            } else {
                null
            }

            val dateInstalled = parcel.readSerializable() as Date?
            val dateAvailable = parcel.readSerializable() as Date?
            val updateVersion = parcel.readInt()
            val numBirds = parcel.readInt()
            val creditText = parcel.readString()
            val partnerText = parcel.readString()
            val taxonomyVersion = parcel.readString()
            // Reads the presence flag written before updateSizeUncompressed; the long follows only
            // when the flag is non-zero.
            val updateSize = parcel.readInt()
            val updateSizeUncompressed = if (0 == updateSize) null else parcel.readLong()
            val sizeUncompressed = parcel.readLong()
            val partners = if (0 != parcel.readInt()) {
                val size = parcel.readInt()
                ArrayList<Partner>(size).apply {
                    for (index in 0 until size) {
                        add(parcel.readParcelable(PackDto::class.java.classLoader)!!)
                    }
                }
            } else {
                null
            }

            val md5 = parcel.readString()
            val longDescription = parcel.readString()

            val speciesSize = parcel.readInt()
            // LinkedHashSet keeps the codes in the order they were written.
            val speciesCodes = LinkedHashSet<String>(speciesSize).apply {
                for (index in 0 until speciesSize) {
                    add(parcel.readString()!!)
                }
            }

            return PackDto(
                id, name, status, description, size, imageUrl, regionPolygon,
                dateInstalled, dateAvailable, updateVersion, numBirds, creditText, partnerText,
                taxonomyVersion, updateSizeUncompressed, sizeUncompressed, partners, md5,
                longDescription, speciesCodes
            )
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PackDto> = Creator()
    }
}
