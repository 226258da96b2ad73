package com.ralvelor.swtools.common.utils.concurrent;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility methods for executors.
 */
public class ExecutorUtils {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ExecutorUtils.class);

    @NonNull
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    /**
     * Executes callable with timeout
     * 
     * @param callable - callable
     * @param timeoutMs - timeout in milliseconds
     * @return result or null if timeout expires
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> @Nullable T runWithTimeout(@NonNull Callable<T> callable, long timeoutMs){

        final Future<T> future = EXECUTOR_SERVICE.submit(callable);

        try {
            return future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException | ExecutionException e) {
            LOGGER.log(Level.WARNING, "Exception occured during wait for execute", e);
            // Interrupts the worker so a timed-out or failed task stops if it responds to
            // interruption.
            future.cancel(true);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        // Null is returned for timeout, failure and interruption alike, and also when the callable
        // itself returns null.
        return null;
    }

    /**
     * Executes runnable with timeout
     * 
     * @param runnable - runnable
     * @param timeoutMs - timeout in milliseconds
     * @return true if executed successfully
     */
    public static boolean runWithTimeout(@NonNull Runnable runnable, long timeoutMs) {

        final Callable<?> callable = () -> {
            runnable.run();
            return Boolean.TRUE;
        };
        // Identity comparison holds because the lambda returns this exact constant; null from a
        // timeout or failure yields false.
        if (runWithTimeout(callable, timeoutMs) == Boolean.TRUE) {
            return true;
        }
        return false;
    }
    
    /**
     * @return the executorService
     */
    public static ExecutorService getExecutorService() {
        return EXECUTOR_SERVICE;
    }

}
