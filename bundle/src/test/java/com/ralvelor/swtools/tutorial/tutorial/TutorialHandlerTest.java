/*
 * Runs the tutorial walkthrough on a real SWT shell holding three controls, each tagged under
 * test-id, and pumps the event loop so the walkthrough's timers fire. One test closes the overlay
 * shell straight away and expects the step index to stay at 0. The other waits for the first step,
 * sends an 'a' key to restart, and expects the index to end at 3 with the last step's text.
 */
package com.ralvelor.swtools.tutorial.tutorial;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Show Tutorial walkthrough on a shell that holds its three controls: its steps' timers after
 * the user closes the overlay or restarts the tutorial with 'a'.
 */
public class TutorialHandlerTest {

	private Display display;
	private Shell shell;
	private final TutorialHandler handler = new TutorialHandler();

	@Before
	public void openShell() {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setSize(400, 300);
		String[] ids = { "periphsPeriphsTable", "periphsCompModeCombo",
				"periphsSettCtrl_interruptsCfg.interrupts.kUART_TransmissionCompleteInterruptEnable" };
		for (int i = 0; i < ids.length; i++) {
			Composite control = new Composite(shell, SWT.NONE);
			control.setBounds(10, 10 + 40 * i, 100, 30);
			control.setData("test-id", ids[i]);
		}
		shell.open();
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	/**
	 * Dispatches events until the time is up, sleeping 5 ms whenever none are pending so the loop
	 * does not spin; timer callbacks only run inside readAndDispatch.
	 */
	private void runEvents(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(5);
			}
		}
	}

	@Test
	public void closingTheOverlayStopsTheSteps() throws Exception {
		handler.createTutorial(shell);
		handler.tutorial.overlayShell.close();

		runEvents(1500);

		assertEquals(0, handler.idx);
	}

	@Test
	public void restartRunsTheStepsOnceInOrder() throws Exception {
		handler.createTutorial(shell);
		while (handler.idx < 1) {
			if (!display.readAndDispatch()) {
				Thread.sleep(5);
			}
		}
		Event key = new Event();
		key.keyCode = 'a';
		handler.tutorial.overlayShell.notifyListeners(SWT.KeyDown, key);

		runEvents(2500);

		assertEquals(3, handler.idx);
		assertEquals("Enable the Transmission Complete Interrupt", handler.tutorial.text);
	}
}
