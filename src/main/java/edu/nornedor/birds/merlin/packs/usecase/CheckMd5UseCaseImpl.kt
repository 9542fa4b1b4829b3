/*
 * Checks a pack's zip against the MD5 for its install kind, update or full, and returns whether
 * they match.
 */
package edu.nornedor.birds.merlin.packs.usecase

import com.labs.merlinbirdid.packs.Pack
import com.labs.merlinbirdid.util.FileUtils
import java.io.File
import timber.log.Timber

class CheckMd5UseCaseImpl : CheckMd5UseCase {

  override fun isValidMd5(pack: Pack): Boolean {
    val expectedMd5 = when (pack.isUpdate) {
      true -> pack.updateMd5
      false -> pack.md5
    }
    return when {
      // A missing or blank checksum skips hashing and passes.
      expectedMd5.isNullOrBlank() -> true
      else -> {
        val md5 = FileUtils.calculateMD5(File(pack.zipFilePath))
        Timber.v("isValidMd5(): $md5 vs $expectedMd5")
        md5 == expectedMd5
      }
    }
  }
}
