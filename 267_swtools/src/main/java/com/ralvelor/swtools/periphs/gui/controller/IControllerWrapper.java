package com.ralvelor.swtools.periphs.gui.controller;

import com.ralvelor.swtools.periphs.controller.APeriphController;

/**
 * Gives access to one matching pair of base and GUI controllers.
 */
public interface IControllerWrapper {
	/**
	 * @return {@link APeriphController} for base functionality
	 */
	APeriphController getController();

	/**
	 * @return {@link APeriphGUIController} for gui specific functionality
	 */
	APeriphGUIController getGUIController();
}
