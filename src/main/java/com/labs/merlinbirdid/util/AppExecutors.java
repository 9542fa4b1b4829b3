package com.labs.merlinbirdid.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors, so that disk, network and computation work each run on threads of their
 * own: disk work on one thread in order, network work on a few threads, computation on as many
 * threads as there are processors.
 */
public class AppExecutors {

    private static final int NETWORK_THREADS = 3;

    private static volatile AppExecutors instance;

    private final ExecutorService diskIO;
    private final ExecutorService networkIO;
    private final ExecutorService computation;
    private final Executor mainThread;

    private AppExecutors() {
        diskIO = Executors.newSingleThreadExecutor();
        networkIO = Executors.newFixedThreadPool(NETWORK_THREADS);
        computation = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainThread = mainHandler::post;
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor computation() {
        return computation;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
