/*
 * Provides the directory where a beta Sound ID model is installed.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import java.io.File

interface GetBetaInstallLocationUseCase {
    fun getDirectory(): File
}
