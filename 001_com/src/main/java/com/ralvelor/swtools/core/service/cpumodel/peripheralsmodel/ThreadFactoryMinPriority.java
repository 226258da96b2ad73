package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * {@link ThreadFactory Thread factory} that creates {@link #newThread(Runnable) thread} with lowers priority (
 * {@link Thread#MIN_PRIORITY}). As it wraps a parent factory it keeps other properties of parent threads (e.g daemon
 * status above priority).
 */
class ThreadFactoryMinPriority implements ThreadFactory {
    
    private ThreadFactory factory;
    
    ThreadFactoryMinPriority(ThreadFactory factory) {
        // A null parent falls back to the default factory.
        this.factory = factory == null ? Executors.defaultThreadFactory() : factory;
    }
    
    @Override
    public Thread newThread(Runnable runnable) {
        Thread result = factory.newThread(runnable);
        // ThreadFactory may return null to refuse a thread; that result is passed through
        // unchanged.
        if (result != null) {
            result.setPriority(Thread.MIN_PRIORITY);
        }
        return result;
    }
}
