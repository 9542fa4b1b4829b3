package com.labs.merlinbirdid.webservice;

import com.labs.merlinbirdid.core.webservices.WebApiHost;
import java.util.Locale;

import okhttp3.Request;

import timber.log.Timber;

public class FrequencyApiClient extends BaseApiClient {

    private FrequencyApiClient() {
    }

    public static FrequencyApiClient getInstance() {
        // Returns a new instance on every call, unlike the other clients here.
        return new FrequencyApiClient();
    }

    /**
     * Fetches frequency data from the API
     *
     * @param latitude  The latitude
     * @param longitude The longitude
     * @return Json data as a string
     * @throws RuntimeException Thrown if there is an error making the request
     */
    public String getFrequencyData(double latitude, double longitude) {
        // Locale.US keeps the decimal separator a dot. %f prints six decimals, so 42.4534 becomes
        // 42.453400. The threshold is fixed at 50.
        String url = String.format(
                Locale.US,
                WebApiHost.url("https://api.ebird.org/v2/product/geo/freqlist?lat=%f&lng=%f&thr=%d"),
                latitude,
                longitude,
                50);
        Timber.d("getFrequencyData(lat, long): url = %s", url);
        Request request = getRequestBuilder(url).build();
        try {
            // This call blocks. The body is returned for any status code, not only 2xx.
            return mClient.newCall(request).execute().body().string();
        } catch (Exception e) {
            Timber.i("getFrequencyData(): error calling frequency api: %s", e.getMessage());
            // Any failure, including a missing body, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
