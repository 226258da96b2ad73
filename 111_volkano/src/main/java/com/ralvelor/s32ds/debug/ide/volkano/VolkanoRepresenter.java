package com.ralvelor.s32ds.debug.ide.volkano;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Gives access to the Volkano installations contributed to the Volkano extension point.
 */
public class VolkanoRepresenter {

	public static final String NAMESPACE = "com.ralvelor.s32ds.debug.ide.volkano"; //$NON-NLS-1$

	public static final String VOLKANO_EXTENSION_POINT = "volkano"; //$NON-NLS-1$

	public static final String VOLKANO_ELEMENT = "volkano"; //$NON-NLS-1$

	private VolkanoRepresenter() {
	}

	/**
	 * @return the contributed Volkano installations, in registry order; empty when there are none
	 */
	public static List<VolkanoDescriptor> getDescriptors() {
		List<VolkanoDescriptor> descriptors = new ArrayList<>();
		List<IConfigurationElement> elements = Extensions.getConfigrationElements(NAMESPACE, VOLKANO_EXTENSION_POINT,
				VOLKANO_ELEMENT, VolkanoDescriptor.MODE_ATTRIBUTE, VolkanoDescriptor.LOCATION_ATTRIBUTE);
		for (IConfigurationElement element : elements) {
			descriptors.add(new VolkanoDescriptor(element));
		}
		return descriptors;
	}

	/** A builder for the command lines of the tool, before an installation is chosen. */
	public static CommandBuilder getCommandBuilder() {
		return new CommandBuilder(null);
	}

	public static CommandExecutor getCommandExecutor() {
		return new CommandExecutor();
	}

	/**
	 * A builder for the tool of the installation at the location; its environment is still to be
	 * resolved.
	 */
	public static CommandBuilder createCommandBuilder(String location) throws CoreException {
		return new CommandBuilder(location);
	}
}
