package com.labs.merlinbirdid.util.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkSpec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Optional Web Link Prefix
 */
@Retention(RetentionPolicy.CLASS)
@DeepLinkSpec(prefix = { "http{url_scheme_suffix(|s)}://{prefix(|test.)}app.example/"  })
public @interface MerlinWebLink {
    // Each path matches on http or https, with or without the test. host prefix.
    String[] value();
}
