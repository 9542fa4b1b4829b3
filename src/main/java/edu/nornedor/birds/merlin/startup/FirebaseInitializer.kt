/*
 * Creates the default FirebaseApp during startup from the options in the app's resources, and has
 * no dependencies so other initializers can list it.
 */
package edu.nornedor.birds.merlin.startup

import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

class FirebaseInitializer : Initializer<FirebaseApp> {

    override fun create(context: Context): FirebaseApp {
        var firebaseOptions = FirebaseOptions.fromResource(context)
        // fromResource gives null when the resources hold no options, so a builder-made options
        // object is used instead.
        if (firebaseOptions == null) {
            firebaseOptions = FirebaseOptions.Builder().build()
        }

        return FirebaseApp.initializeApp(context, firebaseOptions)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
