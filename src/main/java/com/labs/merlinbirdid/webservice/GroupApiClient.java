/*
 * Lazily created singleton that fetches species-group data for a locale. The request runs
 * synchronously on the calling thread and returns the raw response body text. A response outside
 * the success range is closed and turned into an IOException. Network errors from execute also
 * propagate to the caller.
 */
package com.labs.merlinbirdid.webservice;

import com.labs.merlinbirdid.core.webservices.WebApiHost;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class GroupApiClient extends BaseApiClient {

    private static GroupApiClient instance;
    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private GroupApiClient() {
    }

    public static GroupApiClient getInstance() {
        if (instance == null) {
            instance = new GroupApiClient();
        }
        return instance;
    }

    public String getGroups(String locale) throws Exception {
        // The locale is inserted verbatim, for example "en" gives
        // ...sppgroup/merlin?groupNameLocale=en, and the result is passed through WebApiHost.url.
        String url = String.format(WebApiHost.url("https://api.ebird.org/v2/ref/sppgroup/merlin?groupNameLocale=%s"), locale);
        Timber.d("getGroups(): attempting to get groups synchronously with url: %s", url);
        Request request = getRequestBuilder(url).build();

        Response response = mClient.newCall(request).execute();
        // isSuccessful covers HTTP 200 to 299. Any other status closes the response before
        // throwing, which releases its connection.
        if (!response.isSuccessful()) {
            Timber.w("getGroups(): groups api response = %s", response);
            response.close();
            throw new IOException("Groups API returned invalid content: " + response);
        }
        Timber.d("getGroups(): successful response");
        // string() reads the whole body into memory and closes it, so the response needs no
        // further close on this path.
        return response.body().string();
    }
}
