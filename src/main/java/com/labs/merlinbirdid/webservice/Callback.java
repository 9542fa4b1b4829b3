/*
 * Receives an HTTP call's outcome: an IOException, or the response body as text.
 */
package com.labs.merlinbirdid.webservice;

import java.io.IOException;

public interface Callback {
    void onFailure(IOException e);

    void onResponse(String json);
}
