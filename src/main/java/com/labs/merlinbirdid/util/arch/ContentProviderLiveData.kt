/*
 * LiveData that re-reads a content provider value whenever its URI changes, but only while it has
 * active observers. A subclass supplies the read, onActive registers a fresh observer, and
 * onInactive unregisters it.
 */
package com.labs.merlinbirdid.util.arch

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import timber.log.Timber

abstract class ContentProviderLiveData<T>(
  private val context: Context,
  private val uri: Uri
) : MutableLiveData<T>() {

  private lateinit var observer: ContentObserver

  override fun onActive() {
    Timber.v("onActive()")
    // With a null handler, onChange runs on a binder thread, which is why results go through
    // postValue.
    observer = object : ContentObserver(null) {
      override fun onChange(self: Boolean) {
        Timber.v("onChange(): self = $self")
        val value = getContentProviderValue()
        Timber.v("onChange(): value = $value")
        // Null results are dropped, so the last posted value stays.
        value?.let { postValue(it) }
      }
    }

    Timber.d("onActive(): registering observer for $uri")
    // Passing true also reports changes to URIs beneath this one.
    context.contentResolver.registerContentObserver(uri, true, observer)
  }

  override fun onInactive() {
    Timber.v("onInactive()")
    context.contentResolver.unregisterContentObserver(observer)
  }

  abstract fun getContentProviderValue(): T?
}
