package com.labs.merlinbirdid.service.packs

import android.app.Application
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.packs.PackDatabaseManager
import com.labs.merlinbirdid.util.ContentLocationUtil

/**
 * PackInstaller is one object per process and keeps the repositories (so the database) of the test
 * that first used it, and the content root is resolved once; tests that install packs give them the
 * current test's database and files directory. ManifestRepository is one per process too and keeps the
 * preferences of the first test (the packs screens' last tab among them): it gets the current app's.
 */
fun resetPackInstaller(app: Application) {
    ContentLocationUtil::class.java.getDeclaredField("contentRoot").apply { isAccessible = true }.set(null, null)
    val installer = PackInstaller.getInstance()
    PackInstaller::class.java.getDeclaredField("mPackRepository").apply { isAccessible = true }.set(installer, PackRepository(app))
    PackInstaller::class.java.getDeclaredField("dbManager").apply { isAccessible = true }.set(installer, PackDatabaseManager())
    val manifests = ManifestRepository::class.java.getDeclaredConstructor(android.content.Context::class.java).apply { isAccessible = true }
    com.labs.merlinbirdid.core.util.SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }
        .set(ManifestRepository.Companion, manifests.newInstance(app))
}
