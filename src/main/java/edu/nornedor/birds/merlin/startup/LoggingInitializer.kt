/*
 * Sets up logging during startup: it plants a Timber tree, then routes Roxie's log messages into
 * Timber. Firebase is initialized first because it is the only declared dependency.
 */
package edu.nornedor.birds.merlin.startup

import android.content.Context
import androidx.startup.Initializer
import com.labs.merlinbirdid.util.log.CrashlyticsTree
import com.ww.roxie.Roxie
import timber.log.Timber

class LoggingInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        setupTimber(context)
        // Runs after setupTimber, so a tree is already planted when Roxie messages are forwarded.
        setupRoxie()
    }

    private fun setupRoxie() {
        Roxie.enableLogging(object : Roxie.Logger {
            override fun log(msg: String) {
                // Each Roxie message becomes a Timber debug entry tagged "Roxie".
                Timber.tag("Roxie").d(msg)
            }
        })
    }

    private fun setupTimber(context: Context) {
        val logging: Timber.Tree = CrashlyticsTree(context)
        // Add the logging tree.
        Timber.plant(logging)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(FirebaseInitializer::class.java)
    }

}
