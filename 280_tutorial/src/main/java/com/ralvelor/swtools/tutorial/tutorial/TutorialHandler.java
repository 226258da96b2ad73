/*
 * Runs a fixed three-step tour on the active shell, highlighting each control by test id and
 * showing its instruction. update chains display timers: every 100 ms it tries the current step's
 * control until it is found, then after 500 ms it shows the caption and advances idx. After the
 * last step the overlay closes 3.5 s later. In the overlay, 'a' restarts on a new overlay and 'b'
 * closes it.
 */
package com.ralvelor.swtools.tutorial.tutorial;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class TutorialHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final Shell shell = Display.getCurrent().getActiveShell();
		if (shell != null) {
			createTutorial(shell);
		}
		return null;
	}

	/**
	 * The index into ids and texts, shared by every timer callback in the chain.
	 */
	int idx = 0;
	ShellTutorial tutorial;

	void createTutorial(Shell shell) {

		tutorial = new ShellTutorial(shell);

		tutorial.overlayShell.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == 'a') {
					
					idx = 0;
					tutorial.overlayShell.close();
					// The new overlay replaces the field, so timers left from the old chain see a
					// different tutorial and stop.
					createTutorial(shell);
				} else if (e.keyCode == 'b') {
					tutorial.overlayShell.close();
				}
			}
		});

		update();
	}

	private void update() {
		final String[] ids = {
				"periphsPeriphsTable",
				"periphsCompModeCombo",
				"periphsSettCtrl_interruptsCfg.interrupts.kUART_TransmissionCompleteInterruptEnable",
		};
		final String[] texts = {
				"Add an UART component",
				"Change component mode to Interrupts",
				"Enable the Transmission Complete Interrupt",
		};
		// The overlay is captured so that a stale chain ends once the overlay has been replaced or
		// closed.
		final ShellTutorial current = tutorial;
		Display.getCurrent().timerExec(100, () -> {
			if (current != tutorial || current.overlayShell.isDisposed()) {
				return;
			}
			if (idx < ids.length) {
				if (tutorial.highlightControl(ids[idx])) {
					Display.getCurrent().timerExec(500, () -> {
						if (current != tutorial || current.overlayShell.isDisposed()) {
							return;
						}
						tutorial.setText(texts[idx]);
						idx++;
						update();
					});
				} else {
					// A missing control is retried every 100 ms for as long as the overlay stays
					// open.
					update();
				}
			} else {
				Display.getCurrent().timerExec(3500, () -> {
					if (!current.overlayShell.isDisposed()) {
						current.overlayShell.close();
					}
				});
			}
		});
	}

}
