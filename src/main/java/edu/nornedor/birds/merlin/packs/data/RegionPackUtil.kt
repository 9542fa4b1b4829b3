/*
 * Converts a RegionPack into a RegionPackVO, choosing one localized description from the pack's
 * map keyed by language code. It also compares two pack states by variant alone. Conversion goes
 * through getLocalizedDescription, which tries the exact app locale first, then a language code,
 * then a key prefix match, then US English, and finally any entry.
 */
package edu.nornedor.birds.merlin.packs.data

import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackDescription

object RegionPackUtil {
    private const val defaultLangCode = "en"

    /**
     * Map a RegionPack object to its corresponding view model version.
     */
    fun toRegionPackVO(regionPack: RegionPack): RegionPackVO {
        return convertToRegionPackVO(regionPack)
    }

    /**
     * Builds the VO with both numeric fields fixed at 0. useDefaultLangCode replaces only the
     * language code used for the second lookup and the prefix match with "en". The exact app
     * locale string is still tried first.
     */
    fun convertToRegionPackVO(regionPack: RegionPack, useDefaultLangCode: Boolean = false): RegionPackVO {
        val description = getLocalizedDescription(regionPack, useDefaultLangCode)

        return RegionPackVO(
            regionPack.packId,
            0,
            0,
            regionPack.imgUrl,
            regionPack.speciesCodes,
            description.name,
            description.description,
            description.longDescription,
            description.creditText,
            description.partnerRecognitionText,
            regionPack.partners,
            regionPack.regionPolygon
        )
    }

    private fun getLocalizedDescription(regionPack: RegionPack, useDefaultLangCode: Boolean = false): RegionPackDescription {
        val descriptions = regionPack.descriptions
        val appLangCode = LanguageManager.getAppLocaleString()
        val langCode = if (useDefaultLangCode) {
            defaultLangCode
        } else {
            LanguageManager.getLanguageCode(appLangCode)
        }

        // An empty map returns a default-constructed description. This also guarantees that
        // descriptions.values.first() at the end never runs on an empty map.
        if (descriptions.isEmpty()) {
            return RegionPackDescription()
        }

        // Try host device's locale first, then 2 char language code
        listOf(appLangCode, langCode).forEach { code ->
            if (descriptions[code] != null) {
                return descriptions[code]!!
            }
        }

        // Prefix fallback: with langCode "fr", a key such as "fr_CA" would match. When several
        // keys match, the first in the map's iteration order wins.
        if (descriptions.any { it.key.startsWith(langCode) }) {
            return descriptions.entries.first { it.key.startsWith(langCode) }.value
        }

        // If still not found, try US English and 2 char US English language code.
        val backupLangCode = "en_US"
        val backupCodes = listOf(backupLangCode, LanguageManager.getLanguageCode(backupLangCode))

        // When the map holds neither "en_US" nor its language code, the first description in the
        // map's iteration order is used.
        return backupCodes.firstNotNullOfOrNull { descriptions[it] } ?: descriptions.values.first()
    }

    /**
     * Returns true when both states are the same variant, ignoring their fields. For example, two
     * Running states with different progress count as equal, and so do Waiting and Running, since
     * only Downloading is checked. Two LiteInstalled states with different errorBirdCount values
     * also compare equal.
     */
    fun compareRegionPackStates(previous: RegionPackState, current: RegionPackState): Boolean {
        return when {
            previous is RegionPackState.NotInstalled &&
                    current is RegionPackState.NotInstalled -> true
            previous is RegionPackState.Downloading &&
                    current is RegionPackState.Downloading -> true
            previous is RegionPackState.Installed.LiteInstalled &&
                    current is RegionPackState.Installed.LiteInstalled -> true
            previous is RegionPackState.Installed.ExtendedInstalled &&
                    current is RegionPackState.Installed.ExtendedInstalled -> true
            previous is RegionPackState.Installed.LegacyInstalled &&
                    current is RegionPackState.Installed.LegacyInstalled -> true
            previous is RegionPackState.Deleting.LiteInstalled &&
                    current is RegionPackState.Deleting.LiteInstalled -> true
            previous is RegionPackState.Deleting.ExtendedInstalled &&
                    current is RegionPackState.Deleting.ExtendedInstalled -> true
            previous is RegionPackState.Deleting.LegacyInstalled &&
                    current is RegionPackState.Deleting.LegacyInstalled -> true
            else -> false
        }
    }
}
