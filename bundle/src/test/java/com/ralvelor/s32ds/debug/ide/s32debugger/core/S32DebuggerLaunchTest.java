package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.debug.ide.core.S32DSGdbLaunch;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.Test;

/**
 * An S32 Debugger configuration launched through the launch manager: the launch is an S32DS GDB
 * launch whose session starts the configuration's GDB client (a script standing for it, which
 * records its arguments) as an MI interpreter.
 */
public class S32DebuggerLaunchTest {

	@Test
	public void launchStartsTheGdbClient() throws Throwable {
		EquinoxPlatform.run(S32DebuggerLaunchTest.class, "launch");
	}

	static void launch() throws Exception {
		Path dir = Files.createTempDirectory("s32debugger");
		Path gdb = gdb(dir);
		ILaunchConfigurationWorkingCopy configuration = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
				"com.ralvelor.s32ds.debug.ide.s32debugger.core.s32DebuggerLaunchConfigurationType").newInstance(null, "debug");
		configuration.setAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", gdb.toString());
		ILaunch launch = configuration.launch("debug", null);
		try {
			assertTrue(launch instanceof S32DSGdbLaunch);
			assertEquals(List.of("--version", "--interpreter mi2 --nx"), Files.readAllLines(dir.resolve("args")));
		} finally {
			launch.terminate();
			// the other tests of the platform see only their own launches
			DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
		}
	}

	/** A GDB client: records its arguments, tells a version and answers each MI command done. */
	public static Path gdb(Path dir) throws Exception {
		Path gdb = dir.resolve("demo-gdb");
		Files.writeString(gdb, "#!/bin/sh\necho \"$@\" >> " + dir.resolve("args") + "\n"
				+ "[ \"$1\" = --version ] && echo 'GNU gdb 12.1' && exit\n"
				+ "while IFS= read -r line; do echo \"$line\" >> " + dir.resolve("commands") + "; echo \"${line%%[!0-9]*}^done\"; done\n");
		gdb.toFile().setExecutable(true);
		return gdb;
	}
}
