/*
 * Gives callers an IConsoleStream that writes into an Eclipse console view. getConsole delegates
 * to getExpertConsole, which uses findConsole to reuse a registered console of the requested name
 * or register a new MessageConsole. It then wraps a fresh message stream in an adapter that
 * forwards each call. When the console plugin is not available, the chain returns null instead of
 * a stream.
 */
package com.ralvelor.swtools.common.ui.utils.swt.internal;

import com.ralvelor.swtools.common.ui.utils.console.IConsoleProvider;
import com.ralvelor.swtools.common.ui.utils.console.IConsoleStream;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Internal use only.  Implementation for {@link IConsoleProvider}.
 */
public class ConsoleProvider implements IConsoleProvider {
	/**
	 * Finds the console of the given name, creating one if necessary.
	 * @param name console name
	 * @return console
	 */
	public static MessageConsole findConsole(String name, ImageDescriptor imageDescriptor) {
		final ConsolePlugin plugin = ConsolePlugin.getDefault();
		// Without the console plugin there is no manager to search or register with, so every
		// caller gets null.
		if (plugin == null) {
			return null;
		}
		final IConsoleManager conMan = plugin.getConsoleManager();
		IConsole[] existing = conMan.getConsoles();
		for (int i = 0; i < existing.length; i++) {
			if (name.equals(existing[i].getName())) {
				// Names are matched exactly, and the cast requires the matching console to be a
				// MessageConsole.
				return (MessageConsole) existing[i];
			}
		}
		// no console found, so create a new one
		final MessageConsole myConsole = new MessageConsole(name, imageDescriptor);
		// Once the buffer passes 1,000,000 characters, the console trims it back to 800,000, which
		// bounds memory for long-running output.
		myConsole.setWaterMarks(800000, 1000000);
		conMan.addConsoles(new IConsole[] { myConsole });
		return myConsole;
	}

	/**
	 * Returns a console that can be used to deliver messages to the user.
	 */
	public static @Nullable IConsoleStream getExpertConsole(String consoleName, ImageDescriptor imageDescriptor) {
		final MessageConsole sharedConsole = findConsole(consoleName, imageDescriptor);
		if (sharedConsole != null) {
			// Each call opens a new stream on the shared console, so several callers can write
			// into the same view.
			return createIConsoleStream(sharedConsole.newMessageStream());
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.common.ui.utils.console.IConsoleProvider#getConsole(java.lang.String, org.eclipse.jface.resource.ImageDescriptor)
	 */
	@Override
	public IConsoleStream getConsole(String consoleName, ImageDescriptor imageDescriptor) {
		return getExpertConsole(consoleName, imageDescriptor);
	}

	private static @Nullable IConsoleStream createIConsoleStream(@Nullable MessageConsoleStream streamDelegate) {
		// A null delegate gives a null result instead of an adapter that would fail on its first
		// call.
		if (streamDelegate == null){
			return null;
		}
		final IConsoleStream iConsoleStream = new IConsoleStream() {
			@Override
			public void println(String message) {
				streamDelegate.println(message);
			}
			@Override
			public void println() {
				streamDelegate.println();
			}
			@Override
			public void print(String message) {
				streamDelegate.print(message);
			}
			@Override
			public boolean isClosed() {
				return streamDelegate.isClosed();
			}
		};
		return iConsoleStream;
	}
}
