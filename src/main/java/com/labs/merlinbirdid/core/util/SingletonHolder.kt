package com.labs.merlinbirdid.core.util

/**
 * Companion base for classes with one shared instance that needs an argument to be built. The
 * creator runs once, on the first getInstance call; later calls return that instance and ignore
 * their argument.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(context: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(context).also {
                instance = it
                creator = null
            }
        }
    }
}
