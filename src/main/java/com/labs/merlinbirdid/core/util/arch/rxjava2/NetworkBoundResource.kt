package com.labs.merlinbirdid.core.util.arch.rxjava2

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

/*
* This class encapsulate the details of Loading data from database and as well as from
* the network*/
abstract class NetworkBoundResource<ResultType, RequestType> {
  private val result = BehaviorSubject.create<ResultType>()
  private val debouncer = Debouncer()
  private var firstCallFinished = false
  /**
   * Emissions pass the filter only while ON, which is set on load and reset by clear.
   */
  @State private var state = OFF

  fun asObservable(force: Boolean = false): Observable<ResultType> {
    return result.doOnSubscribe {
      // Later subscribers skip the reload and get the latest value the subject replays, unless
      // force is set.
      if (firstCallFinished && !force) return@doOnSubscribe
      getInitialData()
    }.filter { state == ON }
  }

  fun getValue() = result.value

  /*
  * New Value Set only if its not null and different from current value*/
  private fun setValue(newValue: ResultType?) {
    // Drops nulls and repeats so subscribers only see real changes.
    if (result.value != newValue && newValue != null) {
      result.onNext(newValue)
    }
  }

  private fun getInitialData(){
    debouncer.debounce(Void::class.java, {
      asSingle().subscribe({ }, { })
    }, 300L, TimeUnit.MILLISECONDS)
  }

  fun fetchFromNetwork(): Single<ResultType> {
    return createCall()
        .subscribeOn(Schedulers.io())
        .doOnSuccess { saveCallResult(it) }
        .flatMap { loadFromDb() }
        .doOnSuccess {
          firstCallFinished = true
          setValue(it)
        }
  }

  fun asSingle(): Single<ResultType> {
    return loadFromDb()
        .subscribeOn(Schedulers.io())
        .doOnSubscribe { state = ON }
        .onErrorResumeNext { if (fetchOnError(it)) fetchFromNetwork() else throw it }
        .flatMap {
          setValue(it)
          // The network is hit only when shouldFetch allows and no earlier call has finished. By
          // default that means only when the database gave null.
          if (shouldFetch(it) && !firstCallFinished) {
            fetchFromNetwork()
          } else Single.just(it)
        }
        .doOnSuccess {
          setValue(it)
          onFirstSet(it)
          firstCallFinished = true
        }
        .doOnError { onFetchFailed(it) }
  }

  /*
  * Resets the resource: the first call counts as not finished and
  * values are no longer emitted until the next load turns the state on*/
  fun clear() {
    firstCallFinished = false
    state = OFF
  }

  protected open fun onFirstSet(newValue: ResultType) {

  }

  protected abstract fun loadFromDb(): Single<ResultType>

  protected abstract fun createCall(): Single<RequestType>

  protected abstract fun saveCallResult(item: RequestType)

  open fun shouldFetch(data: ResultType): Boolean = data == null

  protected open fun fetchOnError(error: Throwable) = false

  protected open fun onFetchFailed(error: Throwable) {
    Timber.e(error)
  }

  companion object {
    @Retention(AnnotationRetention.RUNTIME)
    private annotation class State

    private const val ON = "on"
    private const val OFF = "off"
  }
}
