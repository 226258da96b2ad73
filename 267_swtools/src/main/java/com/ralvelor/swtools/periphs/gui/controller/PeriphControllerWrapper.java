package com.ralvelor.swtools.periphs.gui.controller;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.periphs.controller.Controller;

/**
 * Wraps the Controller and PeriphGUIController singletons as one pair.
 */
public class PeriphControllerWrapper extends AControllerWrapper {
	private boolean disposed = false;

	/**
	 * Create controller wrapper for controllers required by the standard Periph tool. These should be singletons in Eclipse plugin
	 */
	private PeriphControllerWrapper() {
		super(Controller.getInstance(), PeriphGUIController.getInstance());
	}

	/**
	 * Don't use this method multiple times across the module (one plugin) to keep
	 * multiple instances alive at the same time. These should be singletons in Eclipse plugin
	 * 
	 * @return controller (wrapper for base and GUI controller) to access data model and view
	 */
	public static PeriphControllerWrapper getInstance() {
		// The instance comes from the SWTFactoryProxy singleton lookup. Lookup failures and a
		// disposed instance both surface as IllegalStateException.
		try {
			PeriphControllerWrapper controllerWrapper = SWTFactoryProxy.INSTANCE.getSingletonInstance(PeriphControllerWrapper.class);
			if (controllerWrapper.disposed) {
				throw new IllegalStateException("Controller is disposed");
			}
			return controllerWrapper;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain instance of a controller", e);
		}
	}

	/**
	 * Make sure this instance of controller is not used anymore after this method is called.
	 */
	public void dispose() {
		// Only sets the flag. References already held keep working; getInstance throws once it
		// returns this instance.
		this.disposed = true;
	}

}
