/*
 * Wraps either a Retrofit response or a thrown error into one object holding a status code, the
 * body on success and an error message on failure. A thrown error is recorded as code 500 with a
 * null body.
 */
package com.labs.merlinbirdid.core.webservices.retrofit;

import java.io.IOException;

import retrofit2.Response;

import timber.log.Timber;

public class ApiResponse<T> {
  public final int code;
  public final T body;
  public final String errorMessage;

  public ApiResponse(Throwable error) {
    code = 500;
    body = null;
    errorMessage = error.getMessage();
  }

  public ApiResponse(Response<T> response) {
    code = response.code();
    if (response.isSuccessful()) {
      body = response.body();
      errorMessage = null;
    } else {
      String message = null;
      if (response.errorBody() != null) {
        try {
          message = response.errorBody().string();
        } catch (IOException e) {
          Timber.w(e, "error while parsing response");
        }
      }
      // A missing, unreadable or whitespace-only error body falls back to the status message
      // carried by the response.
      if (message == null || message.trim().length() == 0) {
        message = response.message();
      }
      errorMessage = message;
      body = null;
    }
  }

  public boolean isSuccessful() {
    return code >= 200 && code < 300;
  }
}
