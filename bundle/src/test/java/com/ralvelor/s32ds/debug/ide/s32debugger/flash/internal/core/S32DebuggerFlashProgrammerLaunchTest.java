/*
 * Sets a flash programmer configuration up as its registered tab group does, on an in-memory proxy
 * working copy, and runs the attribute validator on parameters read back from it. The string
 * variables plug-in, the connections registry and the validation activator are started before any
 * check and stopped in the finally block. Edits follow a cycle: getParams reads, setters and maps
 * change the params object, applyParams writes it back, and only a fresh getParams shows the
 * validator the result.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry.DebuggerConnectionImpl;
import com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry.DebuggerConnectionsRegistryActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.validation.S32DebuggerFlashProgrammerErrorMessages;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.validation.S32DebuggerFlashProgrammerValidationActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.S32DebuggerFlashProgrammerAttributesValidator;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.S32DebuggerFlashProgrammerParams;
import com.ralvelor.s32ds.debug.ide.validation.ErrorMessages;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.ILaunchConfigurationTabGroup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A flash programmer configuration as the tabs of its registered tab group set it up is refused by
 * the check its launch sequence makes first, naming what is missing (the device and its flash, an
 * application to write); with the device, the GDB client and server settings, the probe and an
 * application it passes, and the flash script gets the probe's connection string as its probe
 * address. (The launch's progress dialog needs the running workbench; the steps after the check
 * need the platform's string variables and the GDB server.)
 */
public class S32DebuggerFlashProgrammerLaunchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theLaunchChecksItsConfigurationFirst() throws Exception {
		// Made from the tab group extension point's contribution by its class attribute, so the
		// test uses whatever class plugin.xml names there.
		ILaunchConfigurationTabGroup group = (ILaunchConfigurationTabGroup) ClassPathRegistry.create(
				"org.eclipse.debug.ui.launchConfigurationTabGroups",
				"com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.S32DebuggerFlashProgrammerTabGroup", "class");
		ILaunchConfigurationWorkingCopy configuration = configuration();
		// Tabs are created first so that setDefaults has tabs whose defaults it can store.
		group.createTabs(null, "run");
		group.setDefaults(configuration);
		new VariablesPlugin();
		DebuggerConnectionsRegistryActivator connections = new DebuggerConnectionsRegistryActivator();
		connections.start(HeadlessPlatform.context(new DebuggerConnectionImpl()));
		S32DebuggerFlashProgrammerValidationActivator validation = new S32DebuggerFlashProgrammerValidationActivator();
		validation.start(HeadlessPlatform.context());
		try {
			S32DebuggerFlashProgrammerAttributesValidator validator = new S32DebuggerFlashProgrammerAttributesValidator();
			// The defaults name no device and no application, so the message is the
			// wrong-attributes line followed by one line per missing item, in this order, split on
			// newlines.
			IStatus refused = validator.validateFlashParameters(S32DebuggerFlashProgrammerParams.getParams(configuration), true);
			assertEquals(IStatus.ERROR, refused.getSeverity());
			assertEquals(List.of(ErrorMessages.LaunchSequence_wrong_attributes,
					S32DebuggerFlashProgrammerErrorMessages.S32DebuggerFlashProgrammerAttributesValidator_select_device,
					S32DebuggerFlashProgrammerErrorMessages.S32DebuggerFlashProgrammerAttributesValidator_no_applications),
					List.of(refused.getMessage().split("\n")));

			File client = tmp.newFile("demo-gdb");
			File elf = tmp.newFile("blinky.elf");
			S32DebuggerFlashProgrammerParams params = S32DebuggerFlashProgrammerParams.getParams(configuration);
			params.setDeviceId("DEMO1");
			params.setFlashName("demo_flash");
			params.setFlashType("QSPI");
			params.setClientExecutable(client.getPath());
			params.setInitializationScript(tmp.newFile("demo1_init.py").getPath());
			params.setServerPort("45000");
			params.setJtagSpeedKHz("16000");
			params.setRemoteTimeoutInSeconds("30");
			params.setDevicePort("S32 Debugger TAP (Ethernet)--192.0.2.7--Probe A");
			// One id keys the binary path, its enabled flag and its project name, so the three
			// maps describe a single entry.
			String id = params.getNextProjectId();
			params.getIdToBinaryMap().put(id, elf.getPath());
			params.getBinaryIdIsEnabledMap().put(id, S32DebuggerFlashProgrammerParams.BINARY_IS_ENABLED);
			params.getBinaryIdToProjectNameMap().put(id, S32DebuggerFlashProgrammerParams.NAME_UNDEFINED);
			// Without this the fresh params read below would still hold the refused defaults.
			params.applyParams(configuration);
			IStatus status = validator.validateFlashParameters(S32DebuggerFlashProgrammerParams.getParams(configuration), true);
			assertTrue(status.getMessage(), status.isOK());
			// For the device port set above the validator yields "s32dbg:" followed by that port's
			// address part, 192.0.2.7.
			assertEquals("s32dbg:192.0.2.7", validator.getVirtualIP());
		} finally {
			validation.stop(null);
			connections.stop(null);
		}
	}

	@Test
	public void aBinaryAddedToASavedConfigurationKeepsTheOthers() {
		// Saves one binary, reloads and adds a second under a fresh id; had getNextProjectId on
		// the reloaded params returned the saved id, put would replace boot.elf and only app.elf
		// would remain.
		ILaunchConfigurationWorkingCopy configuration = configuration();
		S32DebuggerFlashProgrammerParams.applyDefaults(configuration);
		S32DebuggerFlashProgrammerParams params = S32DebuggerFlashProgrammerParams.getParams(configuration);
		String first = params.getNextProjectId();
		params.getIdToBinaryMap().put(first, "boot.elf");
		params.getBinaryIdIsEnabledMap().put(first, S32DebuggerFlashProgrammerParams.BINARY_IS_ENABLED);
		params.getBinaryIdToBaseAddressMap().put(first, "");
		params.getBinaryIdToProjectNameMap().put(first, S32DebuggerFlashProgrammerParams.NAME_UNDEFINED);
		params.applyParams(configuration);

		params = S32DebuggerFlashProgrammerParams.getParams(configuration);
		params.getIdToBinaryMap().put(params.getNextProjectId(), "app.elf");
		// Sorted so the check does not depend on the map's iteration order.
		assertEquals(List.of("app.elf", "boot.elf"), params.getIdToBinaryMap().values().stream().sorted().toList());
	}

	/** A working copy in memory: its attributes are set, read and asked for. */
	private static ILaunchConfigurationWorkingCopy configuration() {
		Map<String, Object> attributes = new HashMap<>();
		// Calls are answered from the map by method name: getAttribute returns the stored value or
		// the caller's default passed in args[1].
		return (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(S32DebuggerFlashProgrammerLaunchTest.class.getClassLoader(),
				new Class<?>[] { ILaunchConfigurationWorkingCopy.class }, (proxy, method, args) -> switch (method.getName()) {
					case "setAttribute" -> attributes.put((String) args[0], args[1]);
					case "getAttribute" -> attributes.getOrDefault(args[0], args[1]);
					case "hasAttribute" -> attributes.containsKey(args[0]);
					// Any other method returns null, and for one with a primitive return type the
					// proxy call throws NullPointerException instead.
					default -> null;
				});
	}
}
