package com.labs.merlinbirdid.webservice;

import com.labs.merlinbirdid.core.webservices.retrofit.OkHttpClientProvider;

import okhttp3.OkHttpClient;
import okhttp3.Request;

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
}
