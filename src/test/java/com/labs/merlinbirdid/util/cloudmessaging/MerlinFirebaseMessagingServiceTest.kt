package com.labs.merlinbirdid.util.cloudmessaging

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

import com.google.firebase.messaging.RemoteMessage
import com.labs.merlinbirdid.util.deeplink.DeepLinkActivity

import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.lifelist.LifeListActivity

import java.util.UUID
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A push message: the messaging service queues it, the worker shows the styled notification, and
 * tapping it opens the message's deep link, or home when the message has none.
 */
@RunWith(RobolectricTestRunner::class)
class MerlinFirebaseMessagingServiceTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun receive(vararg data: Pair<String, String>): Notification {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val message = RemoteMessage.Builder("sender@fcm").apply {
            addData("gcm.n.e", "1")
            addData("gcm.n.title", "Spring migration")
            addData("gcm.n.body", "Warblers are back")
            data.forEach { (key, value) -> addData(key, value) }
        }.build()
        Robolectric.buildService(MerlinFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(message)

        // the job the service queued, run here with its stored input
        val queued = WorkManager.getInstance(app).getWorkInfosByTag(CloudMessagingWorker::class.java.name).get().last()
        val executor = Executors.newSingleThreadExecutor()
        val work = executor.submit<androidx.work.impl.model.WorkSpec> {
            WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(queued.id.toString())
        }.get()!!
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        val params = WorkerParameters(
            UUID.fromString(work.id), work.input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        )
        assertEquals(ListenableWorker.Result.success(), CloudMessagingWorker(app, params).createWork().blockingGet())

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        return notifications.getNotification(0)
    }

    @Test
    fun messageWithLinkOpensItsScreen() {
        val notification = receive(MerlinFirebaseMessagingService.KEY_DEEP_LINK to "lifelist")
        assertEquals("Spring migration", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Warblers are back", notification.extras.getString(Notification.EXTRA_TEXT))

        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("merlinbirdid://lifelist", tap.dataString)
        val resolved = app.packageManager.resolveActivity(tap, 0)
        assertEquals(DeepLinkActivity::class.java.name, resolved?.activityInfo?.name)
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, tap).create().get()
        assertEquals(LifeListActivity::class.java.name, shadowOf(deepLink).nextStartedActivity.component?.className)
    }

    @Test
    fun messageWithoutLinkOpensHome() {
        val notification = receive()
        assertEquals(IdentifyActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntent.component?.className)
    }
}
