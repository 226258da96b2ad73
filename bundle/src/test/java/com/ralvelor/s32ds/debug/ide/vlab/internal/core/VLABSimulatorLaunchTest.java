package com.ralvelor.s32ds.debug.ide.vlab.internal.core;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.debug.ide.core.DebuggerCoreActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerLaunchTest;
import com.ralvelor.s32ds.debug.ide.vlab.core.VLABSimulatorCoreActivator;
import com.ralvelor.s32ds.debug.ide.vlab.validation.VLABSimulatorParams;
import com.ralvelor.s32ds.debug.ide.vlab.validation.VLABSimulatorStartupParams;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.Test;

/**
 * A VLAB simulator configuration launched through the launch manager: its sequence starts the
 * simulator (a script standing for it), has it load the toolbox script for the chosen core and
 * port and run, and has the GDB client read the program's symbols, connect to the simulator's GDB
 * server, load the program and stop at main.
 */
public class VLABSimulatorLaunchTest {

	@Test
	public void launchDrivesTheSimulatorAndTheClient() throws Throwable {
		EquinoxPlatform.run(VLABSimulatorLaunchTest.class, "launch");
	}

	static void launch() throws Exception {
		EquinoxPlatform.plugin(DebuggerCoreActivator.BUNDLE_ID, DebuggerCoreActivator.class);
		EquinoxPlatform.plugin(VLABSimulatorCoreActivator.BUNDLE_ID, VLABSimulatorCoreActivator.class);
		Path dir = Files.createTempDirectory("vlab");
		Path simulator = dir.resolve("vlab");
		Files.writeString(simulator, "#!/bin/sh\nwhile read line; do echo \"$line\" >> " + dir.resolve("simulator") + "\n"
				+ "case \"$line\" in load*) echo 'GDB server for S32K286.CORE2 listening on port 12345';; esac; done\n");
		simulator.toFile().setExecutable(true);
		Path elf = Files.writeString(dir.resolve("blinky.elf"), "");
		ILaunchConfigurationWorkingCopy configuration = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
				"com.ralvelor.s32ds.debug.ide.vlab.core.vLABSimulatorLaunchConfigurationType").newInstance(null, "vlab");
		VLABSimulatorStartupParams.applyDefaults(configuration);
		VLABSimulatorParams params = VLABSimulatorParams.getParams(configuration);
		params.setClientExecutable(S32DebuggerLaunchTest.gdb(dir).toString());
		params.setSimulatorExecutable(simulator.toString());
		params.setToolboxScriptName(dir.resolve("demo1_toolbox.py").toString());
		params.setCore("M7");
		params.setDelay("5");
		params.applyParams(configuration);
		configuration.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", elf.toString());
		ILaunch launch = configuration.launch("debug", null);
		try {
			String flush = "sys.stdout.flush()\nsys.stderr.flush()";
			List<String> toSimulator = ("import sys\nload(u\"" + dir.resolve("demo1_toolbox.py") + "\", args=[\"--start-core=CORE2\",\"--debugger-config=S32K286.CORE2:12345\"])\n"
					+ flush + "\nrun()\n" + flush).lines().toList();
			// the simulator's script records its last lines after the launch has written them
			for (int i = 0; i < 50 && !toSimulator.equals(Files.readAllLines(dir.resolve("simulator"))); i++) {
				Thread.sleep(100);
			}
			assertEquals(toSimulator, Files.readAllLines(dir.resolve("simulator")));
			assertEquals(List.of("1symbol-file \"" + elf + "\"", "2-target-select remote localhost:12345", "3load \"" + elf + "\" ",
					"4tbreak main", "5-exec-continue"), Files.readAllLines(dir.resolve("commands")));
		} finally {
			launch.terminate();
			// the other tests of the platform see only their own launches
			DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
		}
	}
}
