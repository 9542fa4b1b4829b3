/*
 * Adapts Retrofit calls to LiveData. get checks the declared return type and finds the body type.
 * The adapter it returns wraps each Call in a LiveData that enqueues the call the first time it
 * gains an observer, then posts the result.
 */
package com.labs.merlinbirdid.core.webservices.retrofit

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets web service methods return LiveData<ApiResponse<T>>. The call is made when the LiveData
 * first becomes active, once, and its outcome (a response or a failure) is posted as an
 * ApiResponse.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Returning null for other return types leaves them to the other call adapter factories,
        // such as the RxJava one.
        if (getRawType(returnType) != LiveData::class.java) return null
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        require(getRawType(observableType) == ApiResponse::class.java) { "type must be ApiResponse" }
        require(observableType is ParameterizedType) { "ApiResponse must be parameterized" }
        // For LiveData<ApiResponse<Species>>, the body type given to Retrofit is Species; adapt
        // adds the ApiResponse wrapper.
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, observableType))
    }

    private class LiveDataCallAdapter<R>(
        private val responseType: Type
    ) : CallAdapter<R, LiveData<ApiResponse<R>>> {

        override fun responseType(): Type = responseType

        override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> =
            object : LiveData<ApiResponse<R>>() {
                private val started = AtomicBoolean(false)

                override fun onActive() {
                    // onActive runs again each time the LiveData gets observers after having none.
                    // The flag keeps the call from being enqueued twice, and later observers
                    // receive the last posted value.
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(object : Callback<R> {
                            override fun onResponse(call: Call<R>, response: Response<R>) {
                                // postValue may be called from any thread, and the value reaches
                                // observers on the main thread.
                                postValue(ApiResponse(response))
                            }

                            override fun onFailure(call: Call<R>, t: Throwable) {
                                postValue(ApiResponse(t))
                            }
                        })
                    }
                }
            }
    }
}
