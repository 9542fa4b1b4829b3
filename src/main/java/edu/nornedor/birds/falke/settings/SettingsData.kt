/*
 * Holds a settings snapshot that can travel in an Android Parcel, written and read back field by
 * field.
 */
package edu.nornedor.birds.falke.settings

import android.os.Parcel
import android.os.Parcelable

data class SettingsData (
    val locales: List<String> = listOf(),
    val primaryLanguage: String = "",
    val secondaryLanguage: String = "",
    val isShowMultipleCropBoxes: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is string list, two strings, then the flag as 1 or 0; createFromParcel must
     * read in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(locales)
        out.writeString(primaryLanguage)
        out.writeString(secondaryLanguage)
        out.writeInt(if (isShowMultipleCropBoxes) 1 else 0)
    }

    class Creator() : Parcelable.Creator<SettingsData> {
        override fun createFromParcel(parcel: Parcel): SettingsData {
            return SettingsData(
                locales = parcel.createStringArrayList()!!,
                primaryLanguage = parcel.readString()!!,
                secondaryLanguage = parcel.readString()!!,
                isShowMultipleCropBoxes = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<SettingsData?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsData> = Creator()
    }
}
