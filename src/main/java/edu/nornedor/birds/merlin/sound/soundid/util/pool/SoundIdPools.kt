package edu.nornedor.birds.merlin.sound.soundid.util.pool

import com.labs.merlinbirdid.core.pool.MerlinPools

/**
 * The object pools of Sound ID: the app's thread-safe pool under the name the classifiers use.
 */
object SoundIdPools {
    class SynchronizedPool<T>(maxPoolSize: Int) : MerlinPools.SynchronizedPool<T>(maxPoolSize)
}
