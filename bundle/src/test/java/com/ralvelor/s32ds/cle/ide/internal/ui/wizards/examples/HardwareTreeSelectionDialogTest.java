/*
 * Opens the hardware filter dialog on a shell with one family holding one device proxy, preselects
 * that device, has OK pressed once the dialog shows, and checks both the return code and the
 * result.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.testing.Controls;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The examples' hardware filter dialog: the devices the caller gives before it opens are checked,
 * and so its result once OK is pressed.
 */
public class HardwareTreeSelectionDialogTest {

	/** The filtered tree reads the workbench's preferences, here a store in memory. */
	@BeforeClass
	public static void preferences() {
		Controls.workbenchPreferences();
	}

	/**
	 * The proxies answer getId, getName and toString with the id, hash by the id and are equal
	 * only to themselves; every other call returns null.
	 */
	private static <T> T descriptor(Class<T> type, String id) {
		return type.cast(Proxy.newProxyInstance(HardwareTreeSelectionDialogTest.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> switch (method.getName()) {
					case "getId", "getName", "toString" -> id;
					case "hashCode" -> id.hashCode();
					case "equals" -> proxy == args[0];
					default -> null;
				}));
	}

	@Test
	public void theDevicesGivenBeforeOpeningAreChecked() {
		Shell shell = new Shell(Display.getDefault());
		try {
			List<DeviceDescriptor> devices = List.of(descriptor(DeviceDescriptor.class, "DEMO2"));
			HardwareTreeSelectionDialog dialog = new HardwareTreeSelectionDialog(shell,
					Map.of(descriptor(FamilyDescriptor.class, "DEMO family"), devices), List.of(), List.of(), List.of(), "Hardware");
			dialog.setInitialElementSelections(devices);
			// The handler is registered before open because open blocks until the dialog closes.
			Controls.onDialog(Controls::ok);
			assertEquals(Window.OK, dialog.open());
			assertEquals(devices, dialog.getResult());
		} finally {
			// Disposing the parent shell in finally also disposes the dialog if the test fails
			// while it is still open.
			shell.dispose();
		}
	}
}
