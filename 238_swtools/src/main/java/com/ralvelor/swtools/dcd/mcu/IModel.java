package com.ralvelor.swtools.dcd.mcu;

import com.ralvelor.swtools.dcd.model.settings.AModel;

/**
 * Something holding the settings model (DCD or DCF) of the processor.
 */
public interface IModel {

	/**
	 * Get the settings model.
	 *
	 * @return the settings model.
	 */
	AModel getModel();
}
