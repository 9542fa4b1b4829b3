// Stand-in for the Roxie MVI library (not served on Maven Central): only what the app calls.
package com.ww.roxie

/** Marks the actions a [BaseViewModel] takes. */
interface BaseAction

/** Marks the states a [BaseViewModel] shows. */
interface BaseState

/** Where the view models' actions and states are logged, once logging is enabled. */
object Roxie {

    interface Logger {
        fun log(msg: String)
    }

    @Volatile
    private var logger: Logger? = null

    fun enableLogging(logger: Logger) {
        this.logger = logger
    }

    fun log(msg: String) {
        logger?.log(msg)
    }
}
