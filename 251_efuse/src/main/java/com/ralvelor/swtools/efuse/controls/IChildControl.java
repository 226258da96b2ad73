package com.ralvelor.swtools.efuse.controls;

import javafx.scene.Parent;

/**
 * Base control that also exposes a settable reference to its JavaFX parent.
 */
public interface IChildControl extends IBaseControl {
	/**
	 * Sets handle to parental control.
	 * 
	 * @param parent
	 *            parent
	 */
	void setParentControl(Parent parent);

	/**
	 * Gets the parental control.
	 * 
	 * @return reference to parent object
	 */
	Parent getParentControl();

}
