/*
 * Stopwatch-style counter that ticks every 100 ms on the computation scheduler and pushes the
 * accumulated milliseconds to every live countTime() subscriber. start, pause and stop control the
 * tick: pause keeps the count and stop resets it to zero. The emitter list is copy-on-write, so
 * subscribers can be added or removed while a tick iterates over it on another thread.
 */
package com.labs.merlinbirdid.core.timer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimeCounter {
    private List<ObservableEmitter<Long>> emitters;
    private Disposable intervalDisposable;
    /**
     * Counting is done in whole intervals. Starting gives 100, 200, 300 and so on; pausing 250 ms
     * after start leaves 200, because the partial 50 ms is dropped. Starting again continues from
     * 200, so the next value is 300.
     */
    private final long INTERVAL_MILLIS = 100;
    private long millisCount = 0;
    /**
     * Guards start so that a second call cannot create a second interval, which would double the
     * counting rate.
     */
    private boolean isStarted = false;

    public TimeCounter() {
        this.emitters = new CopyOnWriteArrayList<>();
    }

    /**
     * Subscribers get no value on subscribing, only the next tick, and the stream never completes.
     */
    public Observable<Long> countTime() {
        // Each subscription registers its emitter; disposed emitters are removed from the list.
        return Observable.create(emitter -> {
            emitters.add(emitter);
            emitter.setCancellable(() -> emitters.remove(emitter));
        });
    }

    public void start() {
        if (isStarted) {
            return;
        }
        isStarted = true;

        intervalDisposable = Observable.interval(INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(aLong -> {
                    millisCount += INTERVAL_MILLIS;
                    notifyAllEmitters();
                });
    }

    public void pause() {
        if (!isStarted) {
            return;
        }
        isStarted = false;

        intervalDisposable.dispose();
    }

    public void stop() {
        if (!isStarted) {
            // Stop after a pause still resets the count even though no interval is running.
            millisCount = 0;
            return;
        }
        isStarted = false;

        intervalDisposable.dispose();

        millisCount = 0;
    }

    private void notifyAllEmitters() {
        for (ObservableEmitter<Long> emitter : emitters) {
            if (!emitter.isDisposed()) {
                emitter.onNext(millisCount);
            }
        }
    }
}
