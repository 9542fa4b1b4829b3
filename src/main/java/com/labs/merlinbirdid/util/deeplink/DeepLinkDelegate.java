package com.labs.merlinbirdid.util.deeplink;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;

import java.util.Collections;

/**
 * The deep-link dispatcher DeepLinkDispatch generates for the app's module, written here in the
 * shape of its generated class: it dispatches through {@link AppDeepLinkModuleRegistry}.
 */
public final class DeepLinkDelegate extends BaseDeepLinkDelegate {
    public DeepLinkDelegate(AppDeepLinkModuleRegistry appDeepLinkModuleRegistry) {
        super(Collections.singletonList(appDeepLinkModuleRegistry));
    }
}
