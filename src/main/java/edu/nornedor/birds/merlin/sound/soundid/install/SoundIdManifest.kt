/*
 * Carries a model manifest that Moshi parses from JSON and that Android can pass between
 * components as a Parcelable. Parceling is hand-written: writeToParcel emits fields in a fixed
 * order with a count before each collection, and createFromParcel reads them back in that same
 * order, so both sides must change together.
 */
package edu.nornedor.birds.merlin.sound.soundid.install

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent descriptions, speciesCodes and coverageRegions fall back to empty defaults, and the JSON
 * key description fills descriptions.
 */
@JsonClass(generateAdapter = true)
data class SoundIdManifest(
        val latestVersion: Int,
        val date: String,
        val size: String,
        val minVersionAndroid: Int,
        @Json(name = "description") val descriptions: Map<String, String> = emptyMap(),
        val speciesCodes: List<String> = emptyList(),
        val coverageRegions: List<Region> = emptyList()
) : Parcelable {

    @JsonClass(generateAdapter = true)
    data class Region(
            val regionName: String,
            val polygon: List<Pair<Double, Double>> = emptyList()
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(regionName)
            writeInt(polygon.size)
            polygon.forEach {
                // Each Pair is written with Java serialization and read back by an unchecked cast.
                writeSerializable(it)
            }
        }

        companion object CREATOR : Parcelable.Creator<Region> {
            override fun createFromParcel(parcel: Parcel): Region {
                return Region(
                        parcel.readString(),
                        parcel.run {
                            // Reads the count, then that many pairs; a count of zero yields an
                            // empty polygon.
                            val size = readInt()
                            (0 until size).map { readSerializable() as Pair<Double, Double> }
                        }
                )
            }

            override fun newArray(size: Int): Array<Region?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(latestVersion)
        writeString(date)
        writeString(size)
        writeInt(minVersionAndroid)
        // The count comes first, then keys and values alternate: two entries write 2, k1, v1, k2,
        // v2.
        writeInt(descriptions.size)
        descriptions.forEach { entry ->
           writeString(entry.key)
           writeString(entry.value)
        }
        writeStringList(speciesCodes)
        writeInt(coverageRegions.size)
        coverageRegions.forEach {
            // Regions carry no length marker of their own, so the count above tells the reader
            // where they end.
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<SoundIdManifest> {
        override fun createFromParcel(parcel: Parcel): SoundIdManifest {
            return SoundIdManifest(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.run {
                        val size = readInt()
                        mutableMapOf<String, String>().apply {
                            for (i in 0 until size) {
                                // Arguments evaluate left to right, so the key is read before the
                                // value, matching the write order.
                                put(readString(), readString())
                            }
                        }
                    },
                    parcel.createStringArrayList(),
                    parcel.run {
                        // Each call consumes exactly one Region as that Region's writeToParcel
                        // wrote it.
                        val size = readInt()
                        (0 until size).map { Region.createFromParcel(parcel) }
                    }
            )
        }

        override fun newArray(size: Int): Array<SoundIdManifest?> {
            return arrayOfNulls(size)
        }
    }

}
