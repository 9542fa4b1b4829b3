package com.labs.merlinbirdid.photoid.model.download

import com.labs.merlinbirdid.util.JsonUtil
import org.json.JSONObject

/**
 * Handy Class that holds a lot of read-only information.
 */
data class PhotoIdManifest(

    val version: Int = 0,
    val size: String = "",
    val date: String = "",
    val minAndroidVersion: Int = 0,
    val desc: JSONObject? = null
){
    /**
     * @param locale locale to pick the description text for
     * @return the localized description, or an empty string if there is none
     */
    fun getDescription(locale: String): String {
        var ret = ""
        // A null desc and missing text for the locale both yield an empty string, never null.
        desc?.let {
            ret = JsonUtil.getLocalizedText(it, locale) ?: ""
        }
        return ret
    }
}
