/*
 * Picks the RunAction subclass that matches a connection's type and constructs it. Each
 * constructor goes through the RunAction constructor, which acquires the target-access instance,
 * so its IOException or ResourceNotFoundException reaches the caller from here.
 */
package com.ralvelor.swtools.mem.validation.connections.actions;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.connections.Connection;
import com.ralvelor.swtools.mem.validation.jobs.ResourceNotFoundException;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;

import java.io.IOException;

/**
 * {@link RunAction} Factory.
 *
 */
public class RunActionFactory {

	/**
	 * Creates a new {@link RunAction} for the type of the given {@link Connection}.
	 *
	 * @param connection
	 * @param vScenario
	 * @return
	 * @throws ResourceNotFoundException
	 * @throws IOException
	 */
	public static RunAction getRunAction(Connection connection, @Nullable VScenario vScenario)
			throws IOException, ResourceNotFoundException {
		
		RunAction runAction = null;
		switch (connection.getType()) {
			case S32SERIAL_CONNECTION:
				runAction = new SerialPyRunAction();
				break;
			// Serial and JTAG connections share the same action.
			case SERIAL_CONNECTION:
			case JTAG_CONNECTION:
				runAction = new SerialRunAction();
				break;
			case CMSISDAP_CONNECTION:
				// The stress-test variant is chosen only when a scenario is given and marked as a
				// stress test; a null scenario gets the plain GDB Python action.
				if(vScenario != null && vScenario.isStressTest()) {
					runAction = new GdbPyStressTestAction();
				}
				else {
					runAction = new GdbPyRunAction();
				}
				break;
			case SERIAL_OVER_GDB:
			case S32PROBE_CONNECTION:
				runAction = new SerialGdbPyRunAction();
				break;
			// Any other connection type is rejected with an IllegalArgumentException naming the
			// type.
			default:
				throw new IllegalArgumentException(String.format(UtilsText.safeString(Messages.UnsupportedTargetAccessType),
						connection.getType().getName()));
		}

		return runAction;
	}
}
