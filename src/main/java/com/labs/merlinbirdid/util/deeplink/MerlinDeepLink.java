package com.labs.merlinbirdid.util.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkSpec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Optional Deep Link Prefix
 */
@Retention(RetentionPolicy.CLASS)
@DeepLinkSpec(prefix = { "merlinbirdid://" })
public @interface MerlinDeepLink {
    String[] value();
}
