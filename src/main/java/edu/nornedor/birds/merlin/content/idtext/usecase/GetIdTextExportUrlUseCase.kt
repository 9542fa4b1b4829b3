package edu.nornedor.birds.merlin.content.idtext.usecase

/**
 * Maps an export key to its download URL; the key omits the .zip suffix.
 */
interface GetIdTextExportUrlUseCase {

    /**
     * Gives the download URL for the export file with the provided [key]
     */
    fun getIdTextExportUrl(key: String): String

}
