package com.ralvelor.swtools.common.uct.controls;

import javafx.scene.Parent;

/**
 * Control which works together with a parent, using a reference to this parent
 * control.
 */
public interface IChildControl extends IBaseControl {

	/**
	 * Return the reference to the parent control.
	 *
	 * @return The parent control reference
	 */
	Parent getParentControl();

	/**
	 * Set the reference to the parent control.
	 *
	 * @param parent The parent control reference
	 */
	void setParentControl(Parent parent);

}
