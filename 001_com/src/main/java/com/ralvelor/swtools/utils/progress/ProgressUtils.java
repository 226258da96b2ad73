package com.ralvelor.swtools.utils.progress;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.concurrent.ExecutorUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

/**
 * The Class ProgressUtils.
 */
public class ProgressUtils {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ProgressUtils.class);

	/**
	 * Runs {@link IRunnableWithProgress} on 'busy indicator'. If called outside UI thread, runs it immediately
	 *
	 * @param runnable the runnable
	 */
	public static void run(@NonNull IRunnableWithProgress runnable) {
		// getCurrent is null off the UI thread, so the runnable then runs directly without a busy
		// cursor.
		Display display = Display.getCurrent();
		if (display == null) {
			runNow(runnable);
		} else {
			// showWhile runs the runnable synchronously on this UI thread, so the UI is blocked
			// until it returns.
			BusyIndicator.showWhile(display, () -> runNow(runnable));
		}
	}

	/**
	 * Runs {@link IRunnableWithProgress} immediately.
	 *
	 * @param runnable the runnable
	 */
	private static void runNow(@NonNull IRunnableWithProgress runnable) {
		// The monitor is a NullProgressMonitor, so progress and cancellation are not reported
		// anywhere.
		try {
			runnable.run(new NullProgressMonitor());
		} catch (InvocationTargetException | InterruptedException ex) {
			// Checked failures are only logged and swallowed, so the caller cannot tell them from
			// success. Runtime exceptions still propagate.
			LOGGER.log(Level.SEVERE, "Error during execution of runnable", ex);
			if (ex instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Runs {@link IRunnableWithProgress}. If return value is needed, use {@link RunnableWithProgressAndResult}
	 *
	 * @param <T>      the generic type
	 * @param supplier the supplier
	 * @return value from supplier
	 */
	@Nullable
	public static <T> T run(@NonNull Supplier<T> supplier) {
		// IRunnableWithProgress returns nothing, so the supplier's value is carried back through
		// the runnable's result field.
		RunnableWithProgressAndResult<T> runnable = new RunnableWithProgressAndResult<T>() {
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				setResult(supplier.get());
			}
		};
		ProgressUtils.run(runnable);
		// This is null if the supplier returned null or the run failed and was logged.
		return runnable.getResult();
	}

	/**
	 * Runs given {@link Callable} with {@linkplain ProgressUtils}, limited to timeout.
	 *
	 * @param <T>       the generic type
	 * @param callable  the callable
	 * @param timeoutMs the timeout ms
	 * @return result of the {@link Callable}
	 */
	public static <T> @Nullable T runWithTimeout(@NonNull Callable<T> callable, long timeoutMs) {
		// This wraps the timed call in run(Supplier), so a UI-thread caller gets the busy
		// indicator.
		return run(() -> ExecutorUtils.runWithTimeout(callable, timeoutMs));
	}

	/**
	 * Runs given {@link Runnable} with {@linkplain ProgressUtils}, limited to timeout (no return value expected).
	 *
	 * @param runnable  the runnable
	 * @param timeoutMs the timeout ms
	 */
	public static void runWithTimeout(@NonNull Runnable runnable, long timeoutMs) {
		// The lambda takes a monitor, so it binds to run(IRunnableWithProgress), not the Supplier
		// overload.
		run(monitor -> {
			ExecutorUtils.runWithTimeout(runnable, timeoutMs);
		});
	}

	/**
	 * Runnable with progress, which has support for result, for {@link ProgressUtils#run(Supplier)}. Utilizes
	 * {@link Supplier}
	 *
	 * @param <T> the generic type
	 */
	protected static abstract class RunnableWithProgressAndResult<T> implements IRunnableWithProgress {

		/**
		 * This stays null until run() calls setResult.
		 */
		private @Nullable T result;

		/**
		 * Gets the result.
		 *
		 * @return the result
		 */
		@Nullable
		public T getResult() {
			return result;
		}

		/**
		 * Sets the result.
		 *
		 * @param result the new result
		 */
		public void setResult(T result) {
			this.result = result;
		}

	}
}
