package edu.nornedor.birds.merlin.packs.usecase

import com.labs.merlinbirdid.packs.Pack
import io.reactivex.Single

/**
 * Resolves an archive file name to the matching manifest pack.
 */
interface GetPackDefinitionUseCase {

  /** Get a pack definition from a file name. */
  fun getPackDefinitionFromFileName(fileName: String): Single<Pack>
}
