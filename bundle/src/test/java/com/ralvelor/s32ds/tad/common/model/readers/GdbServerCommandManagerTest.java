package com.ralvelor.s32ds.tad.common.model.readers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The TAD views' GDB server commands, sent through GdbServerCommandManager and waited for: a
 * command that is never queued still answers.
 */
public class GdbServerCommandManagerTest {

	@Test(timeout = 10000)
	public void emptyCommandAnswersAtOnceWithNoOutput() {
		GdbServerCommandManager manager = new GdbServerCommandManager(null, "0", null); //$NON-NLS-1$

		assertEquals(0, manager.syncQueueCommand("").length); //$NON-NLS-1$
	}
}
