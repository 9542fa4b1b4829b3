/*
 * Carries the sound recognition results for one time window and lets it pass through Android
 * Parcels and, via the generated adapter, Moshi JSON. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order: start, end, result count, each result, then the frequency-filter
 * flag.
 */
package edu.nornedor.birds.merlin.sound.soundid.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

/**
 * Represents classification results for a given duration of sound.
 */
@JsonClass(generateAdapter = true)
data class ClassifiedWindow(
  val startMillis: Long = 0,
  val endMillis: Long = 0,
  val results: List<SoundRecognition> = emptyList(),
  val usedFilterByFrequency: Boolean = false
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(startMillis)
    dest.writeLong(endMillis)
    // The count comes before the items so the reader knows how many SoundRecognition entries to
    // read back.
    dest.writeInt(results.size)
    results.forEach { it.writeToParcel(dest, flags) }
    // The flag is written as 1 or 0; reading treats any nonzero int as true.
    dest.writeInt(if (usedFilterByFrequency) 1 else 0)
  }

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<ClassifiedWindow> = object : Parcelable.Creator<ClassifiedWindow> {
      override fun createFromParcel(parcel: Parcel): ClassifiedWindow {
        val startMillis = parcel.readLong()
        val endMillis = parcel.readLong()
        // Results are written as a count followed by each item, without null markers
        val size = parcel.readInt()
        // The list is pre-sized from the count written before the items.
        val results = ArrayList<SoundRecognition>(size)
        for (i in 0 until size) {
          results.add(SoundRecognition.CREATOR.createFromParcel(parcel))
        }
        return ClassifiedWindow(
          startMillis,
          endMillis,
          results,
          parcel.readInt() != 0
        )
      }

      override fun newArray(size: Int): Array<ClassifiedWindow?> {
        // Required by Parcelable.Creator for building typed arrays; every slot starts null.
        return arrayOfNulls(size)
      }
    }
  }
}
