package com.labs.merlinbirdid.core.util.arch;

import com.labs.merlinbirdid.core.util.Resource;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

// Базовый класс для выполнения сетевого запроса, если локальные данные устарели, и загрузка результатов обратно в БД.
// Класс автоматически:
// - сохраняет полученные данные из сети в БД
// - информирует пользователя о текущем состоянии данных через Resource<T>
public abstract class RxJava2NetworkBoundResource<ResultType, RequestType> {
    /**
     * Built once in the constructor. The abstract methods are called from there, before subclass
     * fields are initialised, so overrides must not rely on those fields.
     */
    private Observable<Resource<ResultType>> result;

    protected RxJava2NetworkBoundResource() {

        // shouldFetch() is evaluated once, at construction, not per subscription.
        Observable<Resource<ResultType>> flowNetWithDb =
                shouldFetch()
                        ? createCall()
                        .subscribeOn(Schedulers.io())
                        .doOnNext(response -> saveCallResult(processResponse(response)))
                        .flatMap(requestType -> loadFromDb().toObservable().map(Resource::success))
                        .doOnError(throwable -> onFetchFailed())
                        .onErrorResumeNext(throwable -> {
                            // On a network or save error, onFetchFailed() runs first, then an
                            // error is emitted with the message and the current database data.
                            return loadFromDb().toObservable().map(resultType -> Resource.error(throwable.getMessage(), resultType));
                        })
                        .observeOn(AndroidSchedulers.mainThread())

                        // If we don't need to fetch, just return data from db (wrapped into Resource.success)
                        : loadFromDb().toObservable().map(Resource::success);



        // concat starts flowNetWithDb only after the first stream completes. take(1) makes it
        // complete, since the database Flowable may keep emitting. If the database emits nothing,
        // the second flow never starts.
        result = Observable.concat(
                // First, we emit a Resource with status loading and the cached data (coming from the data base)
                loadFromDb().toObservable()
                        .map(Resource::loading)
                        .take(1),
                // Then, the network or database flow chosen by shouldFetch()
                flowNetWithDb

        );
    }


    public Observable<Resource<ResultType>> getAsObservable() {
        return result;
    }

    protected abstract void saveCallResult(RequestType item);

    protected abstract boolean shouldFetch();

    // Called to get the cached data from the database
    protected abstract Flowable<ResultType> loadFromDb();

    // Called to manipulate the API response
    protected RequestType processResponse(RequestType response) {
        return response;
    }

    // Called to create the API call
    protected abstract Observable<RequestType> createCall();

    protected void onFetchFailed() {
        Timber.w("onFetchFailed()");
    }
}
