package com.ralvelor.swtools.mem.validation.connections.tasystem;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

/** The Class StreamGobbler. */
public class StreamGobbler implements Runnable {
	
	/** The Constant LOGGER. */
	private static final Logger LOGGER = LogManager.getLogger(StreamGobbler.class);
	
	/** The is. */
	private @Nullable InputStream is;
	
	/** The type. */
	private String type;
	
	/** The output. */
	private String output;

	/** Instantiates a new stream gobbler.
	 *
	 * @param is the is
	 * @param type the type
	 */
	public StreamGobbler(@Nullable InputStream is, String type) {
		this.is = is;
		this.type = type;
		output = ""; //$NON-NLS-1$
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		StringBuffer out = new StringBuffer();
		try (final InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
				final BufferedReader br = new BufferedReader(isr);) {
			String line = null;
			while ((line = br.readLine()) != null) {
				// Lines are joined with no separator, so "a" and "b" become "ab".
				out.append(line);
				// Each line is also logged at info level, prefixed by type and ">".
				LOGGER.info(type + ">" + line); //$NON-NLS-1$
			}

		} catch (IOException e) {
			LOGGER.severe(e.getMessage());
		}
		// Set only after end of stream or a read error, keeping what was read so far; getOutput
		// returns "" until then.
		output = out.toString();
	}

	/** Returns the output.
	 *
	 * @return the output */
	public String getOutput() {
		return output;
	}

}
