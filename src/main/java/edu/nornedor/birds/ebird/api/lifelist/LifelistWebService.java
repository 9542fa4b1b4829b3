/*
 * Declares a Retrofit service for one GET endpoint that returns the world life list, offered both
 * as an RxJava Single of the raw Response and as LiveData.
 */
package edu.nornedor.birds.ebird.api.lifelist;

import androidx.lifecycle.LiveData;

import com.labs.merlinbirdid.core.webservices.retrofit.ApiResponse;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface LifelistWebService {
    @GET("v2/product/lifelist/world/life")
    Single<Response<LifelistResponse>> getLifeList(@Header("Authorization") String authorization);

    /**
     * Same path and header as getLifeList; only the return type differs, and Retrofit picks the
     * call adapter from it.
     */
    @GET("v2/product/lifelist/world/life")
    LiveData<ApiResponse<LifelistResponse>> getLifelistLiveData(@Header("Authorization") String authorization);
}
