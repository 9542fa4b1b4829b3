/*
 * Plays a bird's call in ThisIsMyBirdActivity using Robolectric's ShadowMediaPlayer. It checks
 * that each player is released, both when the call ends and when a second tap stops it, and that a
 * later tap makes a new one. The activity's callHelper.mediaPlayer is read after each tap to
 * follow which player is current.
 */
package com.labs.merlinbirdid.app

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.taxonomy.BirdModel
import com.labs.merlinbirdid.util.FileUtil
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** "This is my bird": the sound button plays the bird's first call, and a second tap stops it. */
@RunWith(RobolectricTestRunner::class)
class ThisIsMyBirdActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        closeMerlinDatabase()
    }

    @Test
    fun aCallPlayedToItsEndOrStoppedFreesItsPlayerAndPlaysAgain() {
        // a one-second call of the bird among the installed sounds
        val call = File(FileUtil.getSoundCallPath().toString(), "norcar-1.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(0)) }
        // Registers a duration of 1000 ms with no preparation delay, keyed by the file's path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(call.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        val bird = Bird(BirdModel().apply { speciesCode = "norcar"; commonName = "Northern Cardinal" }).apply { imageTileItems = arrayListOf() }
        // The cast selects the Parcelable overload of putExtra.
        val intent = Intent(app, ThisIsMyBirdActivity::class.java).putExtra("BIRD", bird as Parcelable)
        val activity = Robolectric.buildActivity(ThisIsMyBirdActivity::class.java, intent).setup().get()
        val sound = activity.findViewById<View>(R.id.soundImage)

        // played to its end
        sound.performClick()
        val first = activity.callHelper.mediaPlayer
        assertTrue(first.isPlaying)
        // Two seconds is past the 1000 ms duration, so the completion callback runs and the player
        // ends in END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)

        // played again, and stopped by a second tap
        sound.performClick()
        val second = activity.callHelper.mediaPlayer
        assertTrue(second.isPlaying)
        // A tap while playing stops and releases the player, and clears callHelper.mediaPlayer to
        // null.
        sound.performClick()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).state)
        assertNull(activity.callHelper.mediaPlayer)
    }
}
