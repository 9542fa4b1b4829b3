/*
 * Gives subclasses one CompositeDisposable; cleanUpResources disposes every subscription added so
 * far but leaves the container open for new ones.
 */
package com.labs.merlinbirdid.repository;

import io.reactivex.disposables.CompositeDisposable;

abstract class BaseRxRepository {

    CompositeDisposable mDisposables = new CompositeDisposable();

    public void cleanUpResources() {
        if (mDisposables != null) {
            mDisposables.clear();
        }
    }
}
