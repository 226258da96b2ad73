/*
 * A config set that also reports the component and the config set id it refers to.
 */
package com.ralvelor.swtools.resourcetables.model.data;

public interface IConfigSetReference extends IConfigSet {

	String getComponent();
	
	String getConfigSetId();
}
