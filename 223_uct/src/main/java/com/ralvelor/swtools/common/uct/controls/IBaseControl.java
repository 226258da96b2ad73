package com.ralvelor.swtools.common.uct.controls;

/**
 * Defines the basic commands that the control should implement
 * create
 * initial creation of the component
 * refresh
 * reload the content displayed by the component
 */
public interface IBaseControl {

	/**
	 * Create the control.
	 */
    void create();

	/**
	 * Update the content displayed by the control.
	 */
    void refresh();

}
