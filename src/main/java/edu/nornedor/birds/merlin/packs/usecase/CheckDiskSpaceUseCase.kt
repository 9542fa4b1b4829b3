package edu.nornedor.birds.merlin.packs.usecase

import com.labs.merlinbirdid.packs.Pack

interface CheckDiskSpaceUseCase {

  sealed class CheckDiskSpaceResult {
    object NotAvailable : CheckDiskSpaceResult()
    object Available : CheckDiskSpaceResult()
  }

  /** Check if there's enough space on disk for the given [Pack]. */
  fun checkDiskSpace(pack: Pack): CheckDiskSpaceResult

  /**
   * An update needs room only for its own uncompressed size, not the full pack's.
   */
  fun Pack.getBytesRequired(): Long = when (isUpdate) {
    true -> updateSizeUncompressed
    false -> sizeUncompressed
  }
}
