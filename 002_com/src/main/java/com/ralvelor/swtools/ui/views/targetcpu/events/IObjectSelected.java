package com.ralvelor.swtools.ui.views.targetcpu.events;

import com.ralvelor.swtools.core.CPU;

/**
 * Selection listener receives the mouse button and x coordinate only, no y coordinate.
 */
public interface IObjectSelected {

	/**
	 * An object has been selected.
	 */
	void objectSelected(CPU processor, Object source, int mouseButtonDown, int mouseX);

}
