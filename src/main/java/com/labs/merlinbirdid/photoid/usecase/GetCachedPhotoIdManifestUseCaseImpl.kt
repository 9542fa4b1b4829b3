/*
 * Rebuilds a PhotoIdManifest from manifest JSON stored in shared preferences and turns any failure
 * into a null result.
 */
package com.labs.merlinbirdid.photoid.usecase

import com.labs.merlinbirdid.photoid.model.download.PhotoIdManifest
import com.labs.merlinbirdid.util.JsonUtil
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import org.apache.commons.lang3.StringUtils
import org.json.JSONObject

class GetCachedPhotoIdManifestUseCaseImpl : GetCachedPhotoIdManifestUseCase {

    /**
     * read manifest from the JSON cached in shared preferences
     *
     * @return PhotoIdManifest instance or null if unable
     */
    override fun getCachedPhotoIdManifest(): PhotoIdManifest? {
        return try {
            // defaultString turns a missing stored value into an empty string; if the parsed
            // result is not a JSONObject, the cast throws and the method returns null.
            val json = JsonUtil.toJSON(StringUtils.defaultString(SharedPreferenceHelper.getPhotoIdManifestJson())) as JSONObject
            // Missing keys fall back to 0, an empty string or a null description, so a partial
            // manifest still yields an object.
            val latestVersion = json.optInt("latestVersion")
            val date = json.optString("date")
            val size = json.optString("size")
            val minVersionAndroid = json.optInt("minVersionAndroid", 0)
            val description = json.optJSONObject("description")
            // Arguments are positional: latestVersion fills version, and size comes before date as
            // the constructor expects.
            PhotoIdManifest(latestVersion, size, date, minVersionAndroid, description)
        } catch (e: Exception) {
            null
        }
    }
}
