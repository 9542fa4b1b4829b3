/*
 * Builds an id-text export download URL by reading the base URL from ContentBaseUrlProvider on
 * each call and appending an id_text path segment and a zip file name.
 */
package edu.nornedor.birds.merlin.content.idtext.usecase

import edu.nornedor.birds.merlin.content.ContentBaseUrlProvider

class GetIdTextExportUrlUseCaseImpl(private val contentBaseUrlProvider: ContentBaseUrlProvider) :
    GetIdTextExportUrlUseCase {

    override fun getIdTextExportUrl(key: String): String {
        val baseUrl = contentBaseUrlProvider.getBaseUrl()
        // The key is inserted unchanged, without encoding; for example, base B and key de give
        // B/id_text/de.zip.
        return "$baseUrl/id_text/$key.zip"
    }

}
