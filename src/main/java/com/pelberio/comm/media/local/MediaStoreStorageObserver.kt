/*
 * Watches the MediaStore collection URI supplied by mediaTypeChooser and republishes each change
 * as a Unit on mediaChangedSubject. startObserver creates a dedicated HandlerThread whose looper
 * delivers the ContentObserver callbacks, then registers the observer. stopObserver unregisters it
 * and quits that thread. Both run on the io scheduler and hold the instance lock, so a start and a
 * stop never run their bodies at the same time, and a repeated start while running does nothing.
 */
package com.pelberio.comm.media.local

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import com.pelberio.comm.media.util.MediaTypeChooser
import com.pelberio.logging.SOLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

internal class MediaStoreStorageObserver(
    private val contentResolver: ContentResolver,
    internal val logger: SOLogger,
    private val mediaTypeChooser: MediaTypeChooser
) : StorageObserver {

    private companion object {
        private const val LOG_TAG = "StorageObserver"
    }

    /**
     * A PublishSubject does not replay, so subscribers only see changes signalled after they
     * subscribe; emissions arrive on the observer thread.
     */
    internal val mediaChangedSubject: PublishSubject<Unit> = PublishSubject.create()
    private var observer: ContentObserver? = null
    private var observerThread: HandlerThread? = null
    override val mediaChangedObservable: Observable<Unit>
        get() = mediaChangedSubject
    override var isRunning = false
        private set

    /**
     * fromAction is lazy, so nothing is registered until the returned Completable is subscribed.
     */
    override fun startObserver(): Completable = Completable.fromAction {
        synchronized(this@MediaStoreStorageObserver) {
            if (!this@MediaStoreStorageObserver.isRunning) {
                isRunning = true

                observerThread = HandlerThread("MediaObserverThread")
                observerThread!!.start()
                val looper = observerThread!!.looper
                val handler = Handler(looper)

                observer = object : ContentObserver(handler) {
                    override fun onChange(selfChange: Boolean) {
                        super.onChange(selfChange)
                        logger.d(LOG_TAG, "ContentObserver.onChange()")
                        // Only this single-argument callback emits; the uri variant below just
                        // logs.
                        mediaChangedSubject.onNext(Unit)

                    }

                    override fun onChange(selfChange: Boolean, uri: Uri?) {
                        // The super call keeps the framework's default delegation to
                        // onChange(selfChange), which is where the emission happens.
                        super.onChange(selfChange, uri)
                        logger.d(LOG_TAG, "ContentObserver.onChange(uri: $uri)")
                    }
                }

                // Passing true also reports changes to URIs below the collection URI, such as
                // single items.
                contentResolver.registerContentObserver(mediaTypeChooser.mediaStoreCollectionUri, true, observer!!)

            }
        }
    }.subscribeOn(Schedulers.io())

    /**
     * Also lazy; when not running, it only resets isRunning.
     */
    override fun stopObserver(): Completable = Completable.fromAction {
        synchronized(this@MediaStoreStorageObserver) {
            if (isRunning) {
                if (observer != null) {
                    contentResolver.unregisterContentObserver(observer!!)
                }
                observer = null

                if (observerThread != null) {
                    observerThread!!.quit()
                }
                observerThread = null

            }

            isRunning = false
        }

    }.subscribeOn(Schedulers.io())

}
