package edu.nornedor.birds.merlin.nuggets.repository

import io.reactivex.Single

/**
 * Retrieves the nuggets manifest from a specific location.
 */
interface NuggetsManifestReader {
  /**
   * Emits the whole manifest as one unparsed string.
   */
  fun read(): Single<String>
}
