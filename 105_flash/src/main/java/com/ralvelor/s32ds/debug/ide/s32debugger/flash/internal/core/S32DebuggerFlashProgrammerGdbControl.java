/*
 * Swaps in a flash-programmer launch sequence and turns debugger trace lines about sector flashing
 * into progress text. Each trace line is checked by the parent first, then against the
 * sector-total and sector-updated patterns. The text between the first '(' and first ')' is
 * formatted as "Cluster x of y..." and passed to a flashing-progress status handler looked up by
 * its id.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.core;

import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerGdbControl;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.GenericProgressDialogStatusHandler;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.S32DebuggerFlashProgrammerCoreActivator;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import java.util.Map;

import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Control class that will provide GDB Control Sequence (Launch Sequence).
 */
public class S32DebuggerFlashProgrammerGdbControl extends S32DebuggerGdbControl {

	private static final String WRONG_FORMAT_MESSAGE = "Wrong cluster status string is received from debugger; cannot parse"; //$NON-NLS-1$
	private static final String CLUSTER_MESSAGE = "Cluster %s of %s..."; //$NON-NLS-1$

	// Patterns for sectors flashing
	private static final String PATTERN_F_SECTORS_UPDATED = ".*F-SECTOR-UPDATED.*"; //$NON-NLS-1$
	private static final String PATTERN_F_SECTOR_TOTAL = ".*F-SECTOR-TOTAL.*"; //$NON-NLS-1$

	/**
	 * Constructor.
	 * 
	 * @param session
	 *            Debugger Session
	 * @param config
	 *            Launch Configuration
	 * @param cf
	 *            Command Factory
	 */
	public S32DebuggerFlashProgrammerGdbControl(final DsfSession session, final ILaunchConfiguration config,
			final CommandFactory cf) {
		super(session, config, cf);
	}

	protected Sequence getCompleteInitializationSequence(final Map<String, Object> attributes,
			final RequestMonitorWithProgress rm) {
		// The sequence is also kept in the inherited lSequence field as well as being returned.
		lSequence = new S32DebuggerFlashProgrammerLaunchSequence(getSession(), attributes, rm);
		return lSequence;
	}

	@Override
	protected void checkTraceLineForPatterns(String line) {
		super.checkTraceLineForPatterns(line);
		String clusterData = null;

		// Report sector flashing progress
		if (matchPattern(line, PATTERN_F_SECTOR_TOTAL)) {
			// A line with no '(' or no ')' yields null here.
			clusterData = getValueFromLogLine(line);
			try {
				// A total line has no completed count, so progress starts at cluster 0, e.g.
				// "(12)" gives "Cluster 0 of 12...".
				passFlashingStatus(String.format(CLUSTER_MESSAGE, 0, clusterData));
			} catch (NullPointerException e) {
				S32DebuggerFlashProgrammerCoreActivator.getDefault().logError(WRONG_FORMAT_MESSAGE);
			}
		}
		if (matchPattern(line, PATTERN_F_SECTORS_UPDATED)) {
			clusterData = getValueFromLogLine(line);
			try {
				// A null value from a line without brackets throws here and is logged as a wrong
				// format instead of updating progress.
				String[] clusterDataValues = clusterData.split("/"); //$NON-NLS-1$
				// For example "F-SECTOR-UPDATED (3/12)" gives "3/12" and then "Cluster 3 of
				// 12...".
				passFlashingStatus(String.format(CLUSTER_MESSAGE, clusterDataValues[0], clusterDataValues[1]));
			} catch (NullPointerException e) {
				S32DebuggerFlashProgrammerCoreActivator.getDefault().logError(WRONG_FORMAT_MESSAGE);
			}
		}
	}

	private String getValueFromLogLine(String line) {
		int leftBracketPos = line.indexOf('(');
		int rightBracketPos = line.indexOf(')');
		if (leftBracketPos == -1 || rightBracketPos == -1) {
			return null;
		}
		// Both brackets are excluded, so "x (5/9) y" returns "5/9".
		return line.substring(leftBracketPos + 1, rightBracketPos);
	}

	private void passFlashingStatus(String toPass) {
		RcpStatusHandler handler = RcpStatusHandlers.getStatusHandlerService()
				.getStatusHandler("com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.flashingProgressStatusHandler"); //$NON-NLS-1$
		// When no handler is registered under the id, or it is not a progress dialog handler, the
		// status text is silently dropped.
		if ((handler != null) && (handler instanceof GenericProgressDialogStatusHandler))
			((GenericProgressDialogStatusHandler) handler).setSubTask(toPass);
	}

}
