/*
 * Singleton client that POSTs a JSON object to the user-validation endpoint and reports the
 * outcome asynchronously through a Callback. The instance is created lazily in getInstance. The
 * implicit default constructor stays public, so other code can also create instances directly.
 */
package com.labs.merlinbirdid.webservice;

import com.labs.merlinbirdid.core.webservices.WebApiHost;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import timber.log.Timber;

public class UserValidationClient extends BaseApiClient {

    public static final String TAG = "UserValidationClient";
    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static UserValidationClient instance;

    public static UserValidationClient getInstance() {
        if (instance == null) {
            instance = new UserValidationClient();
        }
        return instance;
    }

    public void validateUser(JSONObject emailJsonObject, Callback callback) {
        String url = WebApiHost.url("https://validation.example/ws1.0/users/validate");
        Timber.d("validateUser(): attempting to validate user with url: %s", url);
        // The object's toString gives its compact JSON text, which is sent as the body with media
        // type application/json and UTF-8 encoding.
        RequestBody body = RequestBody.create(JSON, emailJsonObject.toString());
        Request request = getRequestBuilder(url).post(body).build();
        // Non-blocking; the result arrives later through wrapCallback rather than as a return
        // value.
        mClient.newCall(request).enqueue(wrapCallback(callback));
    }
}
