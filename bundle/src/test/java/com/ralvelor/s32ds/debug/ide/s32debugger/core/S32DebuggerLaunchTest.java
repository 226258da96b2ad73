package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.debug.ide.s32debugger.core.ILaunchSequenceListener.LaunchSequenceStep;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.Test;

/**
 * An S32 Debugger configuration launched through the launch manager: its session's GDB control
 * tells the launch sequence listeners the steps the configuration's GDB client (a script standing
 * for it) reports, reading the program's symbols and loading its sections, and nothing for its
 * other output.
 */
public class S32DebuggerLaunchTest {

	@Test
	public void launchTellsTheStepsOfTheGdbClient() throws Throwable {
		EquinoxPlatform.run(S32DebuggerLaunchTest.class, "launch");
	}

	static void launch() throws Exception {
		ILaunchConfigurationWorkingCopy configuration = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
				"com.ralvelor.s32ds.debug.ide.s32debugger.core.s32DebuggerLaunchConfigurationType").newInstance(null, "debug");
		configuration.setAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", gdb(Files.createTempDirectory("s32debugger")).toString());
		BlockingQueue<LaunchSequenceStep> steps = new LinkedBlockingQueue<>();
		ILaunchSequenceListener listener = steps::add;
		LaunchSequenceObserver.addListener(listener);
		ILaunch launch = configuration.launch("debug", null);
		try {
			assertEquals(Arrays.asList(LaunchSequenceStep.STEP_LOAD_SYMBOLS, LaunchSequenceStep.STEP_LOAD_IMAGE, null),
					Arrays.asList(steps.poll(10, TimeUnit.SECONDS), steps.poll(10, TimeUnit.SECONDS), steps.poll(1, TimeUnit.SECONDS)));
		} finally {
			LaunchSequenceObserver.removeListener(listener);
			launch.terminate();
			// the other tests of the platform see only their own launches
			DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
		}
	}

	/**
	 * A GDB client: tells a version, reads a program's symbols, answers done and loads its sections,
	 * then records each MI command and answers it done.
	 */
	public static Path gdb(Path dir) throws Exception {
		Path gdb = dir.resolve("demo-gdb");
		Files.writeString(gdb, "#!/bin/sh\n[ \"$1\" = --version ] && echo 'GNU gdb 12.1' && exit\n"
				+ "echo '~\"Reading symbols from demo.elf...\"'; echo '^done'; echo '~\"Loading section .text, size 0x100 lma 0x400000\"'\n"
				+ "while IFS= read -r line; do echo \"$line\" >> " + dir.resolve("commands") + "; echo \"${line%%[!0-9]*}^done\"; done\n");
		gdb.toFile().setExecutable(true);
		return gdb;
	}
}
