/*
 * Fixed-capacity object pools for reusing instances. SimplePool is an unsynchronized stack backed
 * by an array: acquire pops the most recently released instance, and release pushes one only while
 * there is room. close closes any pooled Closeable instances and clears their slots.
 * SynchronizedPool keeps the same behaviour but runs each of the three operations under one
 * private lock.
 */
package com.labs.merlinbirdid.core.pool;

import java.io.Closeable;
import java.io.IOException;

import timber.log.Timber;

public final class MerlinPools {

    private MerlinPools() {
    }

    public interface Pool<T> {
        T acquire();

        boolean release(T instance);

        void close();
    }

    public static class SimplePool<T> implements Pool<T> {
        /**
         * Slots 0 to mPoolSize-1 hold pooled instances, and slots at or above mPoolSize are null.
         */
        private final Object[] mPool;
        private int mPoolSize;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        @Override
        public T acquire() {
            // Returns null when the pool is empty, so callers must create an instance themselves.
            // With mPoolSize 3, slot 2 is returned and cleared so the pool no longer references
            // it.
            T result = null;
            if (mPoolSize > 0) {
                final int lastPooledIndex = --mPoolSize;
                result = (T) mPool[lastPooledIndex];
                mPool[lastPooledIndex] = null;
            }

            return result;
        }

        @Override
        public boolean release(T instance) {
            // Membership is checked by identity (==), not equals, with a linear scan of the filled
            // slots. Releasing the same object twice without acquiring it in between throws.
            if (isInPool(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }

            // When the pool is full, release returns false and the instance is not kept.
            if (mPoolSize < mPool.length) {
                mPool[mPoolSize] = instance;
                ++mPoolSize;
                return true;
            }

            return false;
        }

        @Override
        public void close() {
            // An IOException from one instance is logged and the loop goes on, so the remaining
            // instances are still closed and cleared.
            for (int i = 0; i < mPoolSize; i++) {
                Object instance = mPool[i];
                if (instance instanceof Closeable) {
                    try {
                        ((Closeable) instance).close();
                    } catch (IOException e) {
                        Timber.i(e, "close()");
                    }
                }
                mPool[i] = null;
            }
        }

        private boolean isInPool(T instance) {
            for (int i = 0; i < mPoolSize; i++) {
                Object pooledInstance = mPool[i];
                if (pooledInstance == instance) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class SynchronizedPool<T> extends MerlinPools.SimplePool<T> {
        /**
         * A private lock object means outside code that synchronizes on the pool itself cannot
         * block these operations.
         */
        private final Object mLock = new Object();

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (mLock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T instance) {
            synchronized (mLock) {
                return super.release(instance);
            }
        }

        @Override
        public void close() {
            synchronized (mLock) {
                super.close();
            }
        }
    }
}
