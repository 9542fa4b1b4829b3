/*
 * Lets Moshi read the manifest JSON as an object whose keys map to items. It wraps that map in a
 * NuggetManifest and unwraps it when writing.
 */
package edu.nornedor.birds.merlin.nuggets.api.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import edu.nornedor.birds.merlin.nuggets.common.NuggetManifest
import edu.nornedor.birds.merlin.nuggets.common.NuggetManifestItem

internal class NuggetManifestAdapter {

  @FromJson
  fun fromJson(json: Map<String, NuggetManifestItem>): NuggetManifest {
    return NuggetManifest(json)
  }

  @ToJson
  fun toJson(manifest: NuggetManifest): Map<String, NuggetManifestItem> {
    return manifest.items
  }
}
