package com.ralvelor.s32ds.debug.ide.global.variables;

import com.ralvelor.s32ds.debug.ide.global.variables.memento.GlobalVariablesToShowMemento;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationListener;

/**
 * Class for listening to changes in the launch configuration.
 * Is used to remove the corresponding memento,
 * when deleting a launch configuration
 *
 */
public class LaunchConfigurationListener implements ILaunchConfigurationListener {

	@Override
	public void launchConfigurationAdded(ILaunchConfiguration configuration) {
		//do nothing
	}

	@Override
	public void launchConfigurationChanged(ILaunchConfiguration configuration) {
		//do nothing
	}

	/**
	 * The memento is found by configuration name alone. Removing it here stops a later
	 * configuration with the same name from inheriting the old variable selection.
	 */
	@Override
	public void launchConfigurationRemoved(ILaunchConfiguration configuration) {
		// remove the corresponding memento, if deleting a launch configuration
		new GlobalVariablesToShowMemento(configuration.getName()).removeMemento();

	}

}
