package com.labs.merlinbirdid.swarovski.dg.images

import android.content.ContentUris
import android.net.Uri
import com.labs.merlinbirdid.swarovski.dg.images.provider.ReceivedImagesContentProvider.Contract
import com.labs.merlinbirdid.swarovski.dg.room.ReceivedImageEntity
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The camera's pictures reach Photo ID through the received-images provider: each saved picture is
 * registered there, Photo ID opens the newest one not yet shown and marks it shown, and a picture
 * already on the phone is found by its file name (so it is not fetched again).
 */
@RunWith(RobolectricTestRunner::class)
class ReceivedImagesContentProviderTest {

    private val app = RuntimeEnvironment.getApplication()
    private val resolver = app.contentResolver
    // the provider is called from other threads, as the service and Photo ID call it
    private val worker = Executors.newSingleThreadExecutor()

    @After
    fun tearDown() {
        worker.shutdownNow()
    }

    private fun <T> onWorker(block: () -> T): T = worker.submit(block).get(10, TimeUnit.SECONDS)

    private fun register(fileName: String, savedAt: Long): Uri = onWorker {
        resolver.insert(Contract.CONTENT_URI, ReceivedImageEntity(null, fileName, Date(savedAt), fileName, true).toContentValues())!!
    }

    private fun latestFileName(): String? = onWorker {
        resolver.query(Uri.withAppendedPath(Contract.CONTENT_URI, Contract.LATEST), null, null, null, null)!!.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(ReceivedImageEntity.COLUMN_FILE_NAME)) else null
        }
    }

    private fun isOnPhone(fileName: String): Boolean = onWorker {
        resolver.query(Uri.withAppendedPath(Contract.CONTENT_URI, "${Contract.FILE_NAME}/$fileName"), null, null, null, null)!!
            .use { it.moveToNext() }
    }

    @Test
    fun photoIdOpensTheNewestPictureNotYetShownAndMarksItShown() {
        val now = System.currentTimeMillis()
        register("DG_0001.JPG", now)
        val newest = register("DG_0002.JPG", now + 1_000)

        assertEquals("DG_0002.JPG", latestFileName())

        val entity = ReceivedImageEntity(ContentUris.parseId(newest), "DG_0002.JPG", null, "DG_0002.JPG", true)
        assertTrue(SetImageDisplayedUseCaseImpl(app).setImageDisplayed(ReceivedImage(entity, newest)).blockingAwait(10, TimeUnit.SECONDS))

        assertEquals("DG_0001.JPG", latestFileName())
    }

    @Test
    fun aPictureAlreadyOnThePhoneIsFoundByItsFileName() {
        register("DG_0007.JPG", 7_000)

        assertTrue(isOnPhone("DG_0007.JPG"))
        assertFalse(isOnPhone("DG_0008.JPG"))
    }
}
