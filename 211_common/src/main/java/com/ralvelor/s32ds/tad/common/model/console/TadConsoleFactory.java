/*
 * Opens a named message console in the Eclipse console view. It registers the console with the
 * console manager only when no listed console already has that name. Subclasses supply the name
 * and the image. The console object is created on first use and reused after that.
 */
package com.ralvelor.s32ds.tad.common.model.console;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleFactory;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;

/**
 * Class used to create the MessageConsole view
 *
 */
public abstract class TadConsoleFactory implements IConsoleFactory {

	protected MessageConsole tadConsole;

	protected abstract String getConsoleName();

	protected abstract ImageDescriptor getConsoleImage();

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.console.IConsoleFactory#openConsole()
	 */
	@Override
	public void openConsole() {
		final IConsoleManager consoleManager = ConsolePlugin.getDefault().getConsoleManager();
		boolean tadConsoleExists = false;
		for (final IConsole console : consoleManager.getConsoles()) {
			// Consoles are matched by name only, so any console with the same name counts as
			// present and this instance is not added.
			if (console.getName().equals(getConsoleName())) {
				tadConsoleExists = true;
				break;
			}
		}
		if (!tadConsoleExists) {
			consoleManager.addConsoles(new IConsole[] { getConsole() });
		}
		consoleManager.showConsoleView(getConsole());
	}

	protected MessageConsole createConsole() {
		return new MessageConsole(getConsoleName(), getConsoleImage());
	}

	public MessageConsole getConsole() {
		if (tadConsole == null) {
			tadConsole = createConsole();
		}
		return tadConsole;
	}

}
