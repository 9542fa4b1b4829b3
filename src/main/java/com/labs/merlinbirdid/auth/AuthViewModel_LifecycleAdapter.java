/*
 * Relays lifecycle events to an AuthViewModel. On ON_START it calls loadCurrentUser on the wrapped
 * receiver; every other event and every onAny dispatch is ignored.
 */
package com.labs.merlinbirdid.auth;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AuthViewModel_LifecycleAdapter implements GeneratedAdapter {
  final AuthViewModel mReceiver;

  AuthViewModel_LifecycleAdapter(AuthViewModel receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // Without a logger the call always runs. With a logger, approveCall decides, given the
      // method name and the value 1.
      if (!hasLogger || logger.approveCall("loadCurrentUser", 1)) {
        mReceiver.loadCurrentUser();
      }
      return;
    }
  }
}
