package com.ralvelor.s32ds.debug.ide.volkano;

import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A Volkano installation contributed to the Volkano extension point: the working mode it serves
 * (e.g. APPLICATION or HSE) and the folder holding its tools and its vlk_config.ini file.
 */
public class VolkanoDescriptor extends ConfigurationElementDescriptor {

	public static final String MODE_ATTRIBUTE = "mode"; //$NON-NLS-1$

	public static final String LOCATION_ATTRIBUTE = "location"; //$NON-NLS-1$

	public VolkanoDescriptor(IConfigurationElement configurationElement) {
		super(configurationElement);
	}

	/**
	 * @return the mode of the installation, e.g. APPLICATION or HSE
	 */
	public String getMode() {
		return getAttribute(MODE_ATTRIBUTE);
	}

	/**
	 * @return the folder of the installation; it may hold variables such as ${eclipse_home}
	 */
	public String getLocation() {
		return getAttribute(LOCATION_ATTRIBUTE);
	}
}
