package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import io.reactivex.Completable

/**
 * Run before a full listing so that listing omits entries whose files are gone.
 */
interface SyncWithFileSystemUseCase {
    /**
     * Sync the db with the file system, remove any database entries that are not in the file system.
     */
    fun sync(): Completable
}
