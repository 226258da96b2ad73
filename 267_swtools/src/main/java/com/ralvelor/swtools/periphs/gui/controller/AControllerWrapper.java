package com.ralvelor.swtools.periphs.gui.controller;

import com.ralvelor.swtools.periphs.controller.APeriphController;

/**
 * Holds the base and GUI controller pair given at construction. The getters return exactly those
 * objects.
 */
public abstract class AControllerWrapper implements IControllerWrapper {
	protected APeriphController controller; // must be protected, in scope of controllers, subclass may use controller directly
	protected APeriphGUIController guiController; // must be protected, in scope of controllers, subclass may use controller directly

	/**
	 * Create controller wrapper for given controllers
	 * @param controller base controller
	 * @param guiController gui controller
	 */
	protected AControllerWrapper(APeriphController controller, APeriphGUIController guiController) {
		this.controller = controller;
		this.guiController = guiController;
	}

	@Override
	public APeriphController getController() {
		return controller;
	}

	@Override
	public APeriphGUIController getGUIController() {
		return guiController;
	}
}
