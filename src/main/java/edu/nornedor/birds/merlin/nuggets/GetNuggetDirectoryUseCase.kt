/*
 * Contract that supplies the local directory where nugget downloads are kept.
 */
package edu.nornedor.birds.merlin.nuggets

import java.io.File

interface GetNuggetDirectoryUseCase {
    fun getNuggetDirectory(): File
}
