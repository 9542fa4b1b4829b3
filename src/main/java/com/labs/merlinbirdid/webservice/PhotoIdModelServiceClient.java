/*
 * Lazily created singleton that fetches the photo-ID model manifest asynchronously. On each call
 * it picks the test or production manifest URL from a shared-preference flag. The outcome reaches
 * the caller's Callback through the inherited wrapCallback adapter.
 */
package com.labs.merlinbirdid.webservice;

import com.labs.merlinbirdid.core.webservices.WebApiHost;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;

import okhttp3.MediaType;
import okhttp3.Request;

import timber.log.Timber;

public class PhotoIdModelServiceClient extends BaseApiClient {

    private static PhotoIdModelServiceClient instance;

    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private PhotoIdModelServiceClient() {
    }

    public static PhotoIdModelServiceClient getInstance() {
        if (instance == null) {
            instance = new PhotoIdModelServiceClient();
        }

        return instance;
    }

    public void getManifest(Callback callback) {
        // The URL is chosen on each call, so toggling the test-server flag affects the next
        // request without recreating the client.
        String url = getPhotoIdManifestUrl();
        Timber.d("getManifest(): attempting to get model manifest %s", url);
        Request request = getRequestBuilder(url).build();
        // enqueue returns at once; success or failure is delivered later, only through the wrapped
        // callback.
        mClient.newCall(request).enqueue(wrapCallback(callback));
    }

    private String getPhotoIdManifestUrl() {
        if (SharedPreferenceHelper.isPacksFromTestServer()) {
            return WebApiHost.url("https://test-content.example/photo_id/model.json");
        }
        return WebApiHost.url("https://content.example/photo_id/model.json");
    }
}
