/*
 * Holds a text id with its translations keyed by locale string, and picks one translation for a
 * locale. The translation map is parceled as a count followed by key and value string pairs.
 */
package edu.nornedor.birds.merlin.nuggets.data

import android.os.Parcel
import android.os.Parcelable
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import java.util.LinkedHashMap

data class TextItem (
        val textId: String,
        val localizedText : Map<String, String> = mapOf()
) : Parcelable {
    /**
     * Falls back to the "en" entry when the locale is missing, then to an empty string; for
     * example, a map holding only "en" returns the "en" text for "fr".
     */
    fun getText(locale: String): String = localizedText.getOrDefault(
            locale,
            localizedText.getOrDefault("en", "")
    )

    fun getText(): String = getText(LanguageManager.getAppLocaleString())

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with (parcel) {
            writeString(textId)
            writeInt(localizedText.size)
            localizedText.forEach{ writeString(it.key)
                writeString(it.value)}
        }
    }

    companion object CREATOR : Parcelable.Creator<TextItem> {
        override fun createFromParcel(parcel: Parcel): TextItem = with(parcel) {
            val textId = readString()!!
            val size = readInt()
            // A LinkedHashMap keeps the pairs in the order they were written.
            val map = LinkedHashMap<String, String>(size)
            var i = 0
            while (i != size) {
                map[readString()!!] = readString()!!
                i++
            }
            TextItem(textId, map)
        }

        override fun newArray(size: Int): Array<TextItem?> = arrayOfNulls(size)
    }
}
