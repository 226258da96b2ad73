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
 * @ingroup S32SDK_CFG_JAVA_ExpertCommon_Implementation
 */
public final class ProgressUtils {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ProgressUtils.class);

	private ProgressUtils() {
		// NOP utility class
	}

	/**
	 * This method will display the wait cursor on the current {@link Display} and execute the {@code runnable}
	 * 
	 * @param runnable
	 *            the runnable that will be run
	 */
	public static void run(@NonNull final IRunnableWithProgress runnable) {
		// getCurrent is null off the UI thread. In that case the runnable runs directly, without a
		// busy cursor.
		final Display display = Display.getCurrent();
		if (display != null) {
			// showWhile runs the work synchronously, so this call returns only after the runnable
			// finishes.
			BusyIndicator.showWhile(display, () -> {
				runNow(runnable);
			});
		} else {
			runNow(runnable);
		}
	}

	/**
	 * Progress and cancellation go to a NullProgressMonitor and are ignored. Checked failures are
	 * only logged, so callers cannot tell them from success. Runtime exceptions propagate.
	 */
	private static void runNow(@NonNull final IRunnableWithProgress runnable) {
		try {
			runnable.run(new NullProgressMonitor());
		} catch (InvocationTargetException | InterruptedException ex) {
			LOGGER.log(Level.SEVERE, "Error during execution of runnable", ex);
			if (ex instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * This method will display the wait cursor on the current {@link Display} and execute the {@code supplier}
	 * 
	 * @param supplier
	 *            the supplier that will be run
	 * 
	 * @return the result of the operation
	 */
	@Nullable
	public static <T> T run(@NonNull final Supplier<T> supplier) {
		// IRunnableWithProgress returns nothing, so the result is passed out through this holder.
		// The result is null if the supplier returned null.
		final RunnableWithProgressAndResult<T> runnable = new RunnableWithProgressAndResult<>() {
			@Override
			public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				setResult(supplier.get());
			}
		};
		run(runnable);
		return runnable.getResult();
	}

	/**
	 * Utility method that will run the {@code callable} in a separate thread and enforcing the timeout provided in
	 * {@code timeoutMs}
	 * 
	 * @param <T>
	 *            the returning type of the callable
	 * @param callable
	 *            the callable to execute
	 * @param timeoutMs
	 *            the timeout after which the callable will be interrupted and the cancellation failure policy will be
	 *            executed
	 * 
	 * @return the result of the callable if it finished within the given timeout
	 * 
	 * @see {@link ExecutorUtils#runWithTimeout(Callable, long)}
	 * @see {@link #run(Supplier)}
	 */
	@Nullable
	public static <T> T runWithTimeout(@NonNull final Callable<T> callable, final long timeoutMs) {
		// The timeout is enforced by ExecutorUtils. This wrapper only adds the busy cursor, and
		// the calling thread waits here until a result is returned.
		return run(() -> {
			return ExecutorUtils.runWithTimeout(callable, timeoutMs);
		});
	}

	/**
	 * Utility method that will run the {@code runnable} in a separate thread and enforcing the timeout provided in
	 * {@code timeoutMs}
	 * 
	 * @param runnable
	 *            the runnable to execute
	 * @param timeoutMs
	 *            the timeout after which the runnable will be interrupted and the cancellation failure policy will be
	 *            executed
	 * 
	 * @see {@link ExecutorUtils#runWithTimeout(Runnable, long)}
	 * @see {@link #run(IRunnableWithProgress)}
	 */
	public static void runWithTimeout(@NonNull final Runnable runnable, final long timeoutMs) {
		// Same as the Callable variant, but with no result to return.
		run(m -> {
			ExecutorUtils.runWithTimeout(runnable, timeoutMs);
		});
	}

	/**
	 * The result is written and read on the thread that calls run, after the runnable has
	 * completed.
	 */
	protected static abstract class RunnableWithProgressAndResult<T> implements IRunnableWithProgress {
		@Nullable
		private T result;

		public @Nullable T getResult() {
			return result;
		}

		public void setResult(final T result) {
			this.result = result;
		}
	}
}
