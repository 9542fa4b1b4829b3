package edu.nornedor.birds.merlin.explore.settings

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * Describes which packs have been activated.
 * [AllPacks] indicates all packs have been activated.
 * [Packs] contains a set of [SelectedPack] items, indicating which packs have been selected.
 */
@Serializable
sealed class PackFilter : Parcelable {

  /**
   * All packs are activated.
   */
  @Serializable
  object AllPacks : PackFilter() {

    override fun describeContents(): Int = 0

    /**
     * Writes one int that createFromParcel reads back and discards, so the two must stay paired to
     * keep the parcel position aligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(1)
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<AllPacks> {
      override fun createFromParcel(parcel: Parcel): AllPacks {
        parcel.readInt()
        return AllPacks
      }

      override fun newArray(size: Int): Array<AllPacks?> = arrayOfNulls(size)
    }
  }

  /**
   * A set of [SelectedPack]s are activated.
   * @param packs { [SelectedPack] } list of packs
   */
  @OptIn(ExperimentalSerializationApi::class)
  @Serializable
  data class Packs(@EncodeDefault val packs: List<SelectedPack> = emptyList()) : PackFilter() {

    override fun describeContents(): Int = 0

    /**
     * The count comes first so CREATOR can read exactly that many packs, in list order. An empty
     * list writes just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(packs.size)
      packs.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<Packs> {
        override fun createFromParcel(parcel: Parcel): Packs {
          val size = parcel.readInt()
          val packs = ArrayList<SelectedPack>(size)
          for (i in 0 until size) {
            packs.add(SelectedPack.CREATOR.createFromParcel(parcel))
          }

          return Packs(packs)
        }

        override fun newArray(size: Int): Array<Packs?> = arrayOfNulls(size)
      }
    }
  }
}
