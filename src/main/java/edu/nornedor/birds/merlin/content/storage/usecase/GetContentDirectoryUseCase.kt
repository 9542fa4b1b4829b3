package edu.nornedor.birds.merlin.content.storage.usecase

import java.io.File

/**
 * Use case for getting the directory in local storage where Merlin content is saved.
 */
interface GetContentDirectoryUseCase {

    /** The content directory. */
    fun getContentDirectory(): File
}
