package com.ralvelor.swtools.periphs.gui.view;

/**
 * Base class for external views of the Peripherals plugin
 */
public abstract class APeriphsExternalViewBase extends APeriphsViewBase {
	// Nothing here
}
