package edu.nornedor.birds.merlin.accounts.ui.photos.helper

import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.Directory
import com.drew.metadata.iptc.IptcDirectory
import com.labs.merlinbirdid.core.util.i18n.LanguageManager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import timber.log.Timber

/**
 * Reads IPTC metadata fields from an image file to populate them as legends on full-screen
 * images.
 *
 * This class uses [com.drew.metadata] to read metadata from image files.
 */
class ImageMetadataHelper(file: File) {

    /**
     * Parsed once, on first access of any field; all fields below share this directory.
     */
    private val directory: Directory by lazy {
        try {
            val metadata = ImageMetadataReader.readMetadata(file)
            metadata.getFirstDirectoryOfType(IptcDirectory::class.java) ?: IptcDirectory()
        } catch (e: Exception) {
            Timber.w("error reading image metadata")
            IptcDirectory()
        }
    }

    /**
     * Captured at construction, so a later language change does not affect this instance.
     */
    private val appLocale: Locale = LanguageManager.getAppLocale()

    val copyright: String? by lazy {
        directory.getString(IptcDirectory.TAG_COPYRIGHT_NOTICE)
    }

    /**
     * @return The full month name formatted according to the app locale, or null if the photo
     * date is missing or cannot be parsed.
     */
    val month: String? by lazy {
        val photoDate = directory.getDescription(IptcDirectory.TAG_DATE_CREATED)
        // Dates are parsed as colon-separated year:month:day, e.g. "2021:05:14"; Locale.US keeps
        // parsing independent of the device locale.
        val sdf = SimpleDateFormat("yyyy:MM:dd", Locale.US)
        try {
            // Full month name
            val cal = Calendar.getInstance()
            // A missing date makes parse throw, which the catch below turns into null.
            cal.time = sdf.parse(photoDate)!!
            // With an English app locale, "2021:05:14" yields "May".
            cal.getDisplayName(
                Calendar.MONTH,
                Calendar.LONG,
                appLocale
            )
        } catch (e: Exception) {
            Timber.w("getMonth(): error parsing photo date $photoDate")
            null
        }
    }

    /**
     * @return String formatted as "state, country" representing the geolocation where the photo
     * was taken.
     */
    val geography: String? by lazy {
        // Missing parts are dropped: only a state gives "Ontario", and neither gives an empty
        // string, which the legend hides.
        listOfNotNull(
            directory.getString(IptcDirectory.TAG_PROVINCE_OR_STATE),
            directory.getString(IptcDirectory.TAG_COUNTRY_OR_PRIMARY_LOCATION_NAME)
        ).joinToString(", ")
    }
}
