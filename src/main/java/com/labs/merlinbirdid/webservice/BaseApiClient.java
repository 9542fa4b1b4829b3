package com.labs.merlinbirdid.webservice;

import com.labs.merlinbirdid.core.webservices.retrofit.OkHttpClientProvider;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base of the plain OkHttp web-service clients: they share one client, which adds the API token
 * and user-agent headers to every request.
 */
public abstract class BaseApiClient {

    protected final OkHttpClient mClient = OkHttpClientProvider.INSTANCE.getClient();

    /**
     * A GET request builder for the given URL; callers may add headers before building it.
     */
    protected Request.Builder getRequestBuilder(String url) {
        return new Request.Builder().url(url);
    }

    /**
     * Hands an OkHttp outcome to the client's callback: the body of a successful response, else
     * the failure (an unsuccessful HTTP status counts as one).
     */
    protected okhttp3.Callback wrapCallback(final Callback callback) {
        return new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        callback.onFailure(new IOException("HTTP " + response.code() + " for " + call.request().url()));
                        return;
                    }
                    callback.onResponse(body != null ? body.string() : "");
                }
            }
        };
    }
}
