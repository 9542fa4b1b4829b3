/*
 * Keeps the device name in Tray app preferences under one key, and both reads and writes run on
 * the io scheduler.
 */
package edu.nornedor.birds.falke.settings

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.grandcentrix.tray.AppPreferences

class DeviceNameInteractorImpl(context: Context) : DeviceNameInteractor {

	private companion object {
		const val PREF_KEY_DEVICE_NAME = "falke.device.name"
		const val DEFAULT_NAME = ""
	}

	/**
	 * Built lazily, so the first read or write creates it on an io thread.
	 */
	private val appPreferences: AppPreferences by lazy { AppPreferences(context) }

	override fun getDeviceName(): Single<String> = Single.create<String> { emitter ->
		val name: String = appPreferences.getString(PREF_KEY_DEVICE_NAME, DEFAULT_NAME)!!
		if (!emitter.isDisposed) emitter.onSuccess(name)
	}.subscribeOn(Schedulers.io())

	override fun setDeviceName(name: String): Completable =
			Completable.fromAction { appPreferences.put(PREF_KEY_DEVICE_NAME, name) }.subscribeOn(Schedulers.io())

}
