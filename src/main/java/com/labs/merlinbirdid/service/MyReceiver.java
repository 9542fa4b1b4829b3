/*
 * Passes results sent to an Android ResultReceiver on to a Receiver callback, run on the
 * constructor's Handler; results are dropped while no callback is set.
 */
package com.labs.merlinbirdid.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class MyReceiver extends ResultReceiver {
    public MyReceiver.Receiver receiver;

    public MyReceiver(Handler handler) {
        super(handler);
    }

    public void setReciever(Receiver receiver) {
        this.receiver = receiver;
    }

    public interface Receiver {
        void onResultReceived(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Reads the field once so the null check and the call use the same callback.
        Receiver receiver = this.receiver;
        if (receiver != null) {
            receiver.onResultReceived(resultCode, resultData);
        }
    }

}
