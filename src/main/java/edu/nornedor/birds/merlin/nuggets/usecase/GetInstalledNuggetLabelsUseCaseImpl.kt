/*
 * Returns the nugget records' S3 keys from the repository as the installed labels, with no
 * filtering or mapping.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import edu.nornedor.birds.merlin.nuggets.repository.NuggetRecordRepository

class GetInstalledNuggetLabelsUseCaseImpl(
    private val nuggetRecordRepository: NuggetRecordRepository
) : GetInstalledNuggetLabelsUseCase {

    override suspend fun getInstalledNuggets(): List<String> {
        return nuggetRecordRepository.getAllNuggetS3Keys()
    }
}
