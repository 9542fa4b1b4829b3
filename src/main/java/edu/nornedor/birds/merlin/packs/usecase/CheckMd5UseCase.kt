package edu.nornedor.birds.merlin.packs.usecase

import com.labs.merlinbirdid.packs.Pack

/**
 * Returns true when a pack's archive matches its declared checksum.
 */
interface CheckMd5UseCase {

  /** Check if the given [Pack]'s file md5 is as expected. */
  fun isValidMd5(pack: Pack): Boolean
}
