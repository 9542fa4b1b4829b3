/*
 * Holds the arguments for opening a species account, serializable with kotlinx and passed between
 * Android components as a Parcelable. writeToParcel and Creator.createFromParcel must keep the
 * same field order and types, so changing one means changing the other.
 */
package edu.nornedor.birds.merlin.accounts.data

import android.os.Parcel
import android.os.Parcelable
import com.labs.merlinbirdid.core.util.serialization.LocalDateSerializer
import java.time.LocalDate
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmStatic

@Serializable
data class SpeciesAccountRequest(
    val speciesCode: String,
    @Serializable(with = LocalDateSerializer::class) val date: LocalDate? = null,
    val location: String? = null,
    val enableThisIsMyBird: Boolean = false,
    val indexPhoto: Int = 0,
    val speciesCodeList: List<String> = listOf(speciesCode),
) : Parcelable {
    /**
     * True only when both location and date are set.
     */
    fun isShowAbundance() = location != null && date != null

    class Creator : Parcelable.Creator<SpeciesAccountRequest> {
        override fun createFromParcel(parcel: Parcel): SpeciesAccountRequest {
            return SpeciesAccountRequest(
                speciesCode = parcel.readString()!!,
                date = parcel.readSerializable() as LocalDate?,
                location = parcel.readString(),
                enableThisIsMyBird = parcel.readInt() != 0,
                indexPhoto = parcel.readInt(),
                speciesCodeList = parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<SpeciesAccountRequest>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SpeciesAccountRequest> = Creator()

        @JvmStatic
        fun of(speciesCode: String) = SpeciesAccountRequest(speciesCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(speciesCode)
        out.writeSerializable(date)
        out.writeString(location)
        out.writeInt(if (enableThisIsMyBird) 1 else 0)
        out.writeInt(indexPhoto)
        out.writeStringList(speciesCodeList)
    }
}
