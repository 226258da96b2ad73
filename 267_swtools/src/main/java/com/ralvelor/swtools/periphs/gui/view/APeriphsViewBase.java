/*
 * Gives the peripherals views access to the controllers through a shared wrapper, and tracks the
 * event listeners each view registers so they can be detached when the view goes away. Registering
 * a listener both records it and adds it to the controller for the given event types. On dispose,
 * the parent disposal runs first, then every recorded listener is removed from the controller and
 * the record is emptied.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.gui.controller.APeriphGUIController;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.controller.PeriphControllerWrapper;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.HashSet;
import java.util.Set;

/**
 * The common functionalities known to all View derivatives for the Peripherals plugin
 */
public abstract class APeriphsViewBase extends ToolView {

	/**
	 * A set, so registering the same listener twice keeps one entry and dispose removes it once.
	 */
	private final @NonNull Set<@NonNull IEventListener> registeredListeners = new HashSet<>();

	public static final int CUTOFF_COMMENT_LINES = 10;

	protected final void registerListener(int eventTypes, @NonNull IEventListener listener) {
		this.registeredListeners.add(listener);
		this.getController().addListener(eventTypes, listener);
	}

	@Override
	public void dispose() {
		super.dispose();

		for (IEventListener listener : this.registeredListeners) {
			this.getController().removeListener(listener);
		}

		this.registeredListeners.clear();
	}

	protected @NonNull APeriphController getController() {
		return this.getControllerWrapper().getController();
	}

	protected @NonNull APeriphGUIController getGUIController() {
		return this.getControllerWrapper().getGUIController();
	}

	/**
	 * Both getController and getGUIController go through this method, so overriding it redirects
	 * both.
	 */
	public @NonNull IControllerWrapper getControllerWrapper() {
		return PeriphControllerWrapper.getInstance();
	}
}
