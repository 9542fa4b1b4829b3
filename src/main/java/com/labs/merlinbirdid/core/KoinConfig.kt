/*
 * Registers one shared OkHttp3Downloader as the Downloader binding for Koin.
 */
package com.labs.merlinbirdid.core

import com.labs.merlinbirdid.core.content.Downloader
import com.labs.merlinbirdid.core.content.OkHttp3Downloader
import org.koin.dsl.module

val coreModule = module {
    single <Downloader> { OkHttp3Downloader() }
}
