/*
 * Turns WorkManager LiveData status queries into RxJava Observables. Each subscription creates its
 * LiveData and attaches a forever observer on the Android main thread. Disposing the subscription
 * schedules removal of that observer on the main thread. Null values are skipped.
 */
package com.labs.merlinbirdid.core.util.workmanager

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class WorkManagerObservable(private val workManager: WorkManager) {
	fun observeWorkStatus(workId: UUID): Observable<WorkInfo> =
		Observable.create {
			val liveData = workManager.getWorkInfoByIdLiveData(workId)
			
			val observer = Observer<WorkInfo?> { workInfo ->
				if (workInfo == null) return@Observer
				it.onNext(workInfo)
				// isFinished covers SUCCEEDED, FAILED and CANCELLED, so the stream for one id ends
				// after its final state is emitted.
				if (workInfo.state.isFinished) {
					it.onComplete()
				}
			}
			
			it.setCancellable {
				runOnMainThread {
					liveData.removeObserver(observer)
				}
			}
			
			runOnMainThread {
				// observeForever has no lifecycle owner, so only the cancellable above detaches
				// this observer.
				liveData.observeForever(observer)
			}
		}
			.subscribeOn(Schedulers.computation())

	/**
	 * All work carrying [tag], emitted again on every change; the stream never completes on its
	 * own.
	 */
	fun observeWorkStatus(tag: String): Observable<List<WorkInfo>> =
		Observable.create {
			val liveData = workManager.getWorkInfosByTagLiveData(tag)

			val observer = Observer<List<WorkInfo>?> { workInfos ->
				if (workInfos == null) return@Observer
				it.onNext(workInfos)
			}

			it.setCancellable {
				runOnMainThread {
					liveData.removeObserver(observer)
				}
			}

			runOnMainThread {
				liveData.observeForever(observer)
			}
		}
			.subscribeOn(Schedulers.computation())
	
	/**
	 * LiveData observer calls must run on the main thread, so both attach and detach are posted
	 * there.
	 */
	private fun runOnMainThread(block: Runnable): Disposable =
		AndroidSchedulers.mainThread().scheduleDirect(block)
}
