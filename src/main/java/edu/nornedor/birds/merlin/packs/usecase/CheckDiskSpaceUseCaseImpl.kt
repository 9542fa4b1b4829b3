/*
 * Reports whether a pack fits on disk by comparing the uncompressed size it needs, update or full,
 * with the free bytes under the content root.
 */
package edu.nornedor.birds.merlin.packs.usecase

import com.labs.merlinbirdid.packs.Pack
import com.labs.merlinbirdid.util.ContentLocationUtil
import com.labs.merlinbirdid.util.FileUtil

class CheckDiskSpaceUseCaseImpl : CheckDiskSpaceUseCase {

  /**
   * Resolved on the first check and reused afterwards.
   */
  private val unzipFolder by lazy { ContentLocationUtil.getContentRoot() }

  override fun checkDiskSpace(pack: Pack): CheckDiskSpaceUseCase.CheckDiskSpaceResult {
    val bytesAvailable = FileUtil.getBytesAvailable(unzipFolder)
    return when {
      // Equal sizes count as available: 500 bytes required with 500 free yields Available.
      pack.getBytesRequired() > bytesAvailable -> CheckDiskSpaceUseCase.CheckDiskSpaceResult.NotAvailable
      else -> CheckDiskSpaceUseCase.CheckDiskSpaceResult.Available
    }
  }
}
