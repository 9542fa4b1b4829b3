/*
 * Lets Moshi read a JSON object of string keys mapped to NuggetManifestItem as a NuggetManifest,
 * and write it back as its items map.
 */
package edu.nornedor.birds.merlin.nuggets.impl.remote.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import edu.nornedor.birds.merlin.nuggets.api.data.NuggetManifestItem
import nuggetmodel.NuggetManifest

class NuggetManifestAdapter {

    @FromJson
    fun fromJson(json: Map<String, NuggetManifestItem>) = NuggetManifest(json)

    @ToJson
    fun toJson(manifest: NuggetManifest) = manifest.items
}
