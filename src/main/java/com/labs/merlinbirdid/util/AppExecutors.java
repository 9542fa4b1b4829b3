package com.labs.merlinbirdid.util;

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

    private AppExecutors() {
        diskIO = Executors.newSingleThreadExecutor();
        networkIO = Executors.newFixedThreadPool(NETWORK_THREADS);
        computation = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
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
}
