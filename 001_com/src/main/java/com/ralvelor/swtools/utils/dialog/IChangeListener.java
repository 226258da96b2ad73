package com.ralvelor.swtools.utils.dialog;

/**
 * Listener is informed that something has changed, because properties content provides new data
 * 
 * 
 */
public interface IChangeListener {

	/**
	 * Property change
	 */
	public void propertiesChange();

}
