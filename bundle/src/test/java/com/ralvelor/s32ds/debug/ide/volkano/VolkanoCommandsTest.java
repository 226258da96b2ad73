package com.ralvelor.s32ds.debug.ide.volkano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoUIMessage;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.Controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;
import org.junit.Test;

/**
 * The Volkano view runs the tool's commands and reads what they write; a failing command gives its
 * exit code and last line. Keys and addresses are checked before they are sent.
 */
public class VolkanoCommandsTest {

	@Test
	public void commandOutputAndFailureReachTheView() throws Exception {
		CommandExecutor executor = new CommandExecutor();
		assertTrue(executor.exec(List.of("sh", "-c", "echo 'Applet version : 2.0'; echo 'Wrapping key available : yes'")).isOK());
		assertEquals(List.of("Applet version : 2.0", "Wrapping key available : yes"), executor.getOutput());
		IStatus failed = executor.exec(List.of("sh", "-c", "echo 'Smart card disconnected'; exit 3"));
		assertEquals(3, failed.getCode());
		assertEquals("Smart card disconnected", failed.getMessage());
	}

	/** Off Windows, the view plugin.xml registers creates nothing but the error that says so. */
	@Test
	public void theViewOutsideWindowsTellsItIsNotSupported() throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			ViewPart view = (ViewPart) ClassPathRegistry.create("org.eclipse.ui.views", "com.ralvelor.s32ds.debug.ide.volkano.ui.VolkanoViewPart", "class");
			view.createPartControl(shell);
			List<String> messages = new ArrayList<>();
			// the error dialog opens from the event loop; this closes it once open
			Controls.onDialog(dialog -> {
				Controls.all(dialog, Label.class).stream().map(Label::getText).filter(t -> !t.isEmpty()).forEach(messages::add);
				dialog.close();
			});
			while (display.readAndDispatch()) {
				// runs the view's dialog
			}
			assertEquals(List.of(VolkanoUIMessage.Volkano_no_linux_support), messages);
			assertEquals(1, shell.getChildren().length);
			assertEquals(0, ((Composite) shell.getChildren()[0]).getChildren().length);
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void keysAndAddressesAreChecked() {
		assertTrue(VolkanoUtil.validateInput("0123456789abcdef", new int[] { 16, 32 }, "ADKP").isOK());
		assertFalse(VolkanoUtil.validateInput("0123456789abcdeg", new int[] { 16, 32 }, "ADKP").isOK());
		assertFalse(VolkanoUtil.validateInput("0123", new int[] { 16, 32 }, "ADKP").isOK());
		assertTrue(VolkanoUtil.validateIPv4("192.168.0.10").isOK());
		assertFalse(VolkanoUtil.validateIPv4("192.168.0.256").isOK());
		assertFalse(VolkanoUtil.validateIPv4("192.168.0").isOK());
	}
}
