/*
 * Exposes database-backed data as LiveData of Resource states, refreshing from the network when
 * shouldFetch asks for it. The constructor emits loading, takes the first database value and
 * decides whether to fetch. On fetch, database values are relayed as loading until the API
 * answers. Success saves the body on the io scheduler and then reloads from the database as
 * success, while failure reports an error with the cached data. The constructor calls the abstract
 * hooks, so a subclass's field initializers have not yet run when they execute.
 */
package com.labs.merlinbirdid.core.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.labs.merlinbirdid.core.webservices.retrofit.ApiResponse;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public abstract class NetworkBoundResource<ResultType, RequestType> {
    // Called to save the result of the API response into the database
    protected abstract void saveCallResult(RequestType item);

    /**
     * Receives the first value emitted by loadFromDb, which may be null when nothing is cached.
     */
    protected abstract boolean shouldFetch(ResultType data);

    // Called to get the cached data from the database
    protected abstract LiveData<ResultType> loadFromDb();

    // Called to create the API call.
    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    // Called when the fetch fails.
    protected void onFetchFailed() {
    }


    /**
     * Every state passes through this mediator, and sources are added and removed on it to switch
     * between the loading, success and error phases.
     */
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkBoundResource() {
        // LiveData.setValue must be called on the main thread, so the resource has to be
        // constructed there.
        result.setValue(Resource.loading(null));

        LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            // Removing the source first means the fetch decision is made once, on the first
            // database value, instead of on every later database change.
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, newData -> result.setValue(Resource.success(newData)));
            }
        });
    }


    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // we re-attach dbSource as a new source, it will dispatch its latest value quickly
        result.addSource(dbSource, newData -> result.setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            // Both sources are detached so the response is handled once and stale loading
            // emissions from the database stop.
            result.removeSource(apiResponse);
            result.removeSource(dbSource);

            if (response.isSuccessful()) {
                saveResultAndReInit(response);
            } else {
                onFetchFailed();
                // The response's error message is paired with whatever the database holds now.
                result.addSource(dbSource, newData -> result.setValue(Resource.error(response.errorMessage, newData)));
            }
        });
    }

    private void saveResultAndReInit(ApiResponse<RequestType> response) {
        // saveCallResult runs on the io scheduler so database writes stay off the main thread, and
        // the result is observed back on the main thread.
        Completable.create(emitter -> {
            saveCallResult(response.body);
            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {
                        // A fresh LiveData is obtained from loadFromDb, so the saved data is read
                        // through a new source rather than the earlier dbSource.
                        result.addSource(loadFromDb(), newData -> result.postValue(Resource.success(newData)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed save is logged and reported as an error carrying the cached data.
                        Timber.w(e, "saveResultAndReInit()");
                        result.addSource(loadFromDb(), newData -> result.setValue(Resource.error(e.getMessage(), newData)));
                    }
                });
    }

    public final LiveData<Resource<ResultType>> getAsLiveData() {
        // Every call returns the same mediator instance.
        return result;
    }
}
