package com.ralvelor.swtools.mem.validation.connections.tasystem;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/** Stateless process output consumer, owning output buffer to be (in) checked against
 * success / error matching. */
public class ProcessOutputHandler implements Runnable {

	/** Serializable class defining the delimiter allowing the discrimination and
	 * interpretation of single test results from process stdout.<br/>
	 * The general UART/stdout output should look like:
	 * <ul>prefix + lineSep + script execution result + postfix</ul>
	 * Script execution result is supposed to be composed of a list of invocation results
	 * (one per script) each one delimited by line separator. When "singleLineResult" is true
	 * only one invocation result is expected even if a list of related commands is 
	 * specified in a test. */
	public static class TestResultDelimiter implements Serializable {
		/** The serial version UID. */
		private static final long serialVersionUID = 886412391383905743L;
		
		/** The Constant DEFAULT_EXCEPTION_PREFIX_LEN. Length for automatically set exception
		 * prefix based on exception name and total result prefix length */
		public static final int DEFAULT_EXCEPTION_PREFIX_LEN = 8;

		/** The test result prefix. */
		public final String prefix;
		
		/** The test result postfix. */
		public final String postfix;
		
		/** The test result exception prefix. */
		public final String exceptionPrefix;
		
		/** The single line result boolean. */
		public final boolean singleLineResult;
		
		/** Instantiates a new test result delimiter.
		 *
		 * @param myPrefix the prefix
		 * @param myPostfix the postfix
		 * @param myExceptionPrefix the exception prefix
		 * @param mySingleLineResult the single line result
		 */
		public TestResultDelimiter(String myPrefix, String myPostfix, String myExceptionPrefix, boolean mySingleLineResult) {
			// All fields are final, so a delimiter cannot change once built.
			this.prefix = myPrefix;
			this.postfix = myPostfix;
			this.exceptionPrefix = myExceptionPrefix;
			this.singleLineResult = mySingleLineResult;
		}
	}

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LogManager.getLogger(ProcessOutputHandler.class);
	
	/** The process. */
	private @Nullable Process process;
	
	/** The out buffer. */
	private final StringBuilder outBuffer;
	
	/** The line sep. */
	private String lineSep;
	
	/** The error message. */
	private String errorMessage = ""; //$NON-NLS-1$
	
	/** The cancelled. */
	private AtomicBoolean cancelled = new AtomicBoolean(false);
	
	/** Instantiates a new process output handler.
	 *
	 * @param myProcess the process
	 */
	public ProcessOutputHandler(@Nullable Process myProcess) {
		this.outBuffer = new StringBuilder();
		this.process = myProcess;
		// readLine strips line terminators, so every buffered line ends with the platform EOL
		// instead of what the process sent.
		this.lineSep = UtilsText.safeString(UtilsText.platformEOL);
	}
	
	/** Cancel. */
	public void cancel() {
		/* Cancel reader */
		cancelled.set(true);
	}
	
	/** Returns the errorMessage.
	 *
	 * @return the errorMessage */
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/** Collect the available process output.
	 *
	 * @return the output */
	public String getOutput() {
		// Drains the buffer: each call returns only what arrived since the previous call. Locking
		// outBuffer keeps a line appended by the reader from falling between toString and delete.
		synchronized (outBuffer) {
			final String result = outBuffer.toString();
			outBuffer.delete(0, outBuffer.length());
			return result;
		}
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		/* Get out of the loop when the process terminate. Blocking call or cancellation */
		
		final Process processLoc = process;
		
		// With a null process run returns at once and the output stays empty.
		if (processLoc != null) {
			InputStream processOut = processLoc.getInputStream();
			/* Read stream until process is alive or cancellation is issued */
			
			String line = null;
			// Output is decoded as UTF-8 whatever the platform charset; closing the reader also
			// closes the process stdout.
			try(final InputStreamReader inStream = new InputStreamReader(processOut, StandardCharsets.UTF_8);
				final BufferedReader input = new BufferedReader(inStream);	) {
				
				// readLine blocks, so cancel takes effect only when the next line or the end of
				// stream arrives.
				while ((line = input.readLine()) != null) {
					synchronized (outBuffer) {
						/* Write to buffer */
						outBuffer.append(line + lineSep);
					}
					// The line just read is already buffered; returning here also skips waitFor.
					if (cancelled.get()) {
						/* Cancelled: stop without waiting for the process */
						return;
					}
				}
			} catch (IOException ioe) {
				// A read error is recorded and logged, and the code still goes on to wait for the
				// process.
				errorMessage = UtilsText.safeString(ioe.getLocalizedMessage());
				LOGGER.warning(errorMessage);
			}
	
			/* Wait here indefinitely until process terminate */
			try {
				// Blocks with no timeout until the process exits, so this thread ends only then or
				// on interrupt.
				processLoc.waitFor();
			} catch (InterruptedException ie) {
				errorMessage = UtilsText.safeString(ie.getLocalizedMessage());
				/* Cancelling wait (for) the process handler */
				cancelled.set(true);
				// Restores the interrupt flag cleared by the exception so the owner of this thread
				// still sees it.
				Thread.currentThread().interrupt();
			}
		}
	}
}
