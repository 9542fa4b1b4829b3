/*
 * Creates a "content" subdirectory under the app's internal files directory once, when the object
 * is constructed, and returns that same File on every call.
 */
package edu.nornedor.birds.merlin.content.storage.usecase

import android.content.Context

import java.io.File

internal class GetContentDirectoryUseCaseImpl(
    context: Context
) : GetContentDirectoryUseCase {

    private val contentDirectory: File = File(
        context.filesDir,
        CONTENT_DIRECTORY
    ).apply {
        mkdirs()
    }

    override fun getContentDirectory(): File = contentDirectory

    private companion object {
        const val CONTENT_DIRECTORY = "content"
    }
}
