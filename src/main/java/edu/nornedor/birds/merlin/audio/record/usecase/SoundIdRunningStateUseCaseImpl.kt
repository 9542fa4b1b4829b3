/*
 * Keeps the sound ID running flag in the default shared preferences, so it outlives the process
 * and reads false until first set. Reads and writes share one lock per instance.
 */
package edu.nornedor.birds.merlin.audio.record.usecase

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SoundIdRunningStateUseCaseImpl(context: Context) : SoundIdRunningStateUseCase {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    private val lock = ReentrantLock()

    override var soundIdRunning: Boolean
        get() = getBoolean(RUNNING_STATE_KEY)
        set(value) = setBoolean(RUNNING_STATE_KEY, value)


    private fun getBoolean(key: String) = lock.withLock { prefs.getBoolean(key, false) }

    /**
     * edit defaults to apply, so the in-memory value changes at once while the disk write finishes
     * after return.
     */
    private fun setBoolean(key: String, value: Boolean) = lock.withLock {
        prefs.edit {
            putBoolean(key, value)
        }
    }

    private companion object {
        @Deprecated("")
        const val RUNNING_STATE_KEY = "soundid.is_running"
    }

}
