/*
 * Removes a species pack's files from the content directory and then updates the repository. The
 * option picks either the whole pack folder or only its Extended_Sounds subfolder. Both the file
 * deletion and the repository call run on the io scheduler.
 */
package edu.nornedor.birds.merlin.content.species_packs.delete.usecase

import edu.nornedor.birds.merlin.content.species_packs.repository.SpeciesPacksRepository
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase

import edu.nornedor.birds.merlin.content.species_packs.delete.usecase.DeleteSpeciesPackUseCase.DeleteOption
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.apache.commons.io.FileUtils

internal class DeleteSpeciesPackUseCaseImpl(
    private val speciesPacksRepository: SpeciesPacksRepository,
    private val contentDirUseCase: GetContentDirectoryUseCase
) : DeleteSpeciesPackUseCase {

  /**
   * Resolved on first use, which happens inside fromAction on the io thread, and reused after
   * that.
   */
  private val contentDir by lazy { contentDirUseCase.getContentDirectory() }

  override fun delete(speciesCode: String, option: DeleteSpeciesPackUseCase.DeleteOption): Completable {
    return when (option) {
      DeleteOption.DeleteAll -> {
        // andThen subscribes to the repository step only after the folder deletion completes, so
        // if the deletion throws, the repository is not updated.
        Completable.fromAction {
          val file = File(contentDir, speciesCode)
          FileUtils.deleteDirectory(file)
        }.andThen(speciesPacksRepository.delete(speciesCode))
      }
      DeleteOption.DeleteExtended -> {
        Completable.fromAction {
          // For speciesCode "abc" this is <contentDir>/abc/Extended_Sounds, and the rest of the
          // pack folder is kept.
          val file = File(contentDir, "$speciesCode/Extended_Sounds")
          FileUtils.deleteDirectory(file)
        }.andThen(speciesPacksRepository.removeExtendedContent(speciesCode))
      }
    }.subscribeOn(Schedulers.io())
  }
}
