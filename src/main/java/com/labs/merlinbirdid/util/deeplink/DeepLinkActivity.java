/*
 * Handles incoming links by dispatching the current Intent through a DeepLinkDelegate built over
 * AppDeepLinkModuleRegistry. It then announces the outcome to in-process listeners with a
 * LocalBroadcastManager broadcast, and finishes. A first launch (onCreate) and a re-delivered
 * Intent (onNewIntent) both take this same path. The broadcast carries the result's URI string and
 * the caller's referrer. The referrer lookup briefly strips the referrer extras from the current
 * Intent so that getReferrer() reports the platform-recorded caller, then restores them.
 */
package com.labs.merlinbirdid.util.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.deeplinkdispatch.DeepLinkResult;

import timber.log.Timber;

public class DeepLinkActivity extends Activity {
  /**
   * Action that receivers register for to get the dispatch-result broadcasts sent by
   * broadcastResult.
   */
  public static final String ACTION = "com.labs.merlinbirdid.util.deeplink.ACTION";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handleDeepLink();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Must come before handleDeepLink: dispatchFrom and getDeepLinkReferrer both read getIntent(),
    // which would otherwise still return the earlier launch Intent.
    setIntent(intent);
    handleDeepLink();
  }

  private void handleDeepLink() {
    final DeepLinkDelegate deepLinkDelegate = new DeepLinkDelegate(
        new AppDeepLinkModuleRegistry());

    DeepLinkResult result = deepLinkDelegate.dispatchFrom(this);
    broadcastResult(result);
    // The activity closes after every dispatch, including one triggered by onNewIntent.
    finish();
  }

  private void broadcastResult(DeepLinkResult result) {
    Intent intent = new Intent();
    intent.setAction(ACTION);
    Timber.v("broadcastResult(): %s", result.uriString());
    // Listeners read the dispatched link from the "deep_link_uri" extra; the referrer goes under
    // the standard EXTRA_REFERRER key.
    intent.putExtra("deep_link_uri", result.uriString());
    intent.putExtra(Intent.EXTRA_REFERRER, getDeepLinkReferrer());
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  private Uri getDeepLinkReferrer() {
    Uri originalReferrer, deepLinkReferrer;
    String originalReferrerName;
    // Remove the referrer extras so getReferrer() does not return them
    originalReferrer = getIntent().getParcelableExtra(Intent.EXTRA_REFERRER);
    originalReferrerName = getIntent().getStringExtra(Intent.EXTRA_REFERRER_NAME);
    getIntent().removeExtra(Intent.EXTRA_REFERRER);
    getIntent().removeExtra(Intent.EXTRA_REFERRER_NAME);
    // With both extras removed, getReferrer() falls back to the referrer the platform recorded for
    // the launching app, which may be null.
    deepLinkReferrer = getReferrer();
    // Restore referrer and referrer name to Intent:
    getIntent().putExtra(Intent.EXTRA_REFERRER, originalReferrer);
    getIntent().putExtra(Intent.EXTRA_REFERRER_NAME, originalReferrerName);
    return deepLinkReferrer;
  }
}
