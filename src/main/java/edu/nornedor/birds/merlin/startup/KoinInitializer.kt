/*
 * Starts Koin dependency injection during androidx.startup initialization. It builds one Android
 * Koin application from the context, loads every feature module in a single modules call, and
 * registers it as the global Koin instance, which it also returns as the initializer result.
 * Logging, WorkManager and Firebase initializers are listed as dependencies, so they run before
 * this one. Code that resolves through KoinJavaComponent, such as the content update worker,
 * depends on this having run first.
 */
package edu.nornedor.birds.merlin.startup

import android.content.Context
import androidx.startup.Initializer
import com.labs.merlinbirdid.app as appModule
import com.labs.merlinbirdid.classicId
import com.labs.merlinbirdid.contentPacks
import com.labs.merlinbirdid.core.coreModule
import com.labs.merlinbirdid.nuggetsSupport
import com.labs.merlinbirdid.photoIdSupport
import com.labs.merlinbirdid.soundid.appSoundId
import com.labs.merlinbirdid.swarovski.swarovski
import edu.nornedor.birds.falke.falke
import edu.nornedor.birds.merlin.audio.audio
import edu.nornedor.birds.merlin.audio.conversion.audioConversion
import edu.nornedor.birds.merlin.content.contentModule
import edu.nornedor.birds.merlin.nuggets.nuggets
import edu.nornedor.birds.merlin.sound.soundid.soundId
import edu.nornedor.birds.photoid.photoId
import org.koin.android.java.KoinAndroidApplication
import org.koin.android.logger.AndroidLogger
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class KoinInitializer : Initializer<KoinApplication> {

    override fun create(context: Context): KoinApplication {
        val application = KoinAndroidApplication.create(context)
            .logger(AndroidLogger(Level.ERROR))
            .modules(
                falke,
                audio,
                soundId,
                appSoundId,
                audioConversion,
                photoId,
                photoIdSupport,
                appModule,
                classicId,
                swarovski,
                nuggets,
                nuggetsSupport,
                contentPacks,
                contentModule,
                coreModule
            )

        // Registering with GlobalContext makes these definitions visible to global lookups such as
        // KoinJavaComponent.inject.
        return startKoin(GlobalContext, application)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(
            LoggingInitializer::class.java,
            WorkManagerInitializer::class.java,
            FirebaseInitializer::class.java
        )
    }
}
