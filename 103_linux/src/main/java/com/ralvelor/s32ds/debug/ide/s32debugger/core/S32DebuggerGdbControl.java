package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import java.util.regex.Pattern;

import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * The GDB control of an S32 Debugger session: it watches GDB's output for the steps a launch
 * reaches (symbols read, image loaded) and tells the launch sequence listeners of them.
 */
public class S32DebuggerGdbControl extends GDBControl {

	private static final String PATTERN_READING_SYMBOLS = ".*Reading symbols from.*"; //$NON-NLS-1$
	private static final String PATTERN_LOADING_SECTION = ".*Loading section.*"; //$NON-NLS-1$

	/** The sequence completing the launch, once it is made. */
	protected Sequence lSequence;

	public S32DebuggerGdbControl(DsfSession session, ILaunchConfiguration config, CommandFactory factory) {
		super(session, config, factory);
	}

	@Override
	protected void handleOutputLine(String line) {
		checkTraceLineForPatterns(line);
	}

	/**
	 * Looks at one line of GDB's output: reading the program's symbols and loading its sections are
	 * told to the launch sequence listeners.
	 */
	protected void checkTraceLineForPatterns(String line) {
		if (matchPattern(line, PATTERN_READING_SYMBOLS)) {
			LaunchSequenceObserver.notifyListeners(ILaunchSequenceListener.LaunchSequenceStep.STEP_LOAD_SYMBOLS);
		}
		if (matchPattern(line, PATTERN_LOADING_SECTION)) {
			LaunchSequenceObserver.notifyListeners(ILaunchSequenceListener.LaunchSequenceStep.STEP_LOAD_IMAGE);
		}
	}

	/** Whether the whole line matches the regular expression. */
	protected boolean matchPattern(String line, String pattern) {
		return line != null && Pattern.compile(pattern, Pattern.DOTALL).matcher(line).matches();
	}
}
