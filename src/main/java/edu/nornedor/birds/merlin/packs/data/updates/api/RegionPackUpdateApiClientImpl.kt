/*
 * Fetches region pack update manifest items over HTTP, building its Moshi, OkHttp client, Retrofit
 * instance and web service lazily on first use, each from the one before. Every request passes
 * through the Merlin headers interceptor, and Moshi includes DefaultIfNullFactory.
 */
package edu.nornedor.birds.merlin.packs.data.updates.api

import com.labs.merlinbirdid.core.webservices.retrofit.InstantConverterFactory
import com.labs.merlinbirdid.core.webservices.retrofit.MerlinHeadersInterceptor
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.content.api.ContentApiUrlProvider
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackManifestItem
import edu.nornedor.birds.merlin.packs.data.manifest.repository.DefaultIfNullFactory
import okhttp3.OkHttpClient
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.time.Instant

class RegionPackUpdateApiClientImpl : RegionPackUpdateApiClient {
	private val baseUrlProvider: ContentApiUrlProvider by KoinJavaComponent.inject(
		ContentApiUrlProvider::class.java
	)

	private val moshi by lazy {
		Moshi.Builder()
			.add(DefaultIfNullFactory())
			.build()
	}

	private val client by lazy {
		OkHttpClient.Builder()
			.addInterceptor(MerlinHeadersInterceptor.interceptor)
			.build()
	}

	/**
	 * The base URL is read from the provider once, when this is first built, and stays fixed for
	 * this instance.
	 */
	private val retrofit by lazy {
		Retrofit.Builder()
			.baseUrl(baseUrlProvider.getBaseUrl())
			.addConverterFactory(InstantConverterFactory())
			.addConverterFactory(MoshiConverterFactory.create(moshi))
			.client(client)
			.build()
	}

	private val regionPackUpdateWebService: RegionPackUpdateWebService by lazy {
		retrofit.create(RegionPackUpdateWebService::class.java)
	}

	override suspend fun getUpdates(speciesCodes: List<String>, lastUpdated: Instant): List<RegionPackManifestItem> =
		when {
			// An empty list skips the network call and returns no updates; otherwise codes such as
			// [a, b] become the single query value "a,b".
			speciesCodes.isEmpty() -> emptyList()
			else -> regionPackUpdateWebService.getUpdates(speciesCodes.joinToString(","), lastUpdated)
		}
}
