package com.ralvelor.s32ds.mdt.ide.launch.core;

import com.ralvelor.s32ds.ext.ide.externaltools.ExternalToolsLaunchDelegate;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.mdt.ide.core.vsdk.MdtVsdkHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;

/**
 * The launch helper of one generator, known by its id, such as "isp". It makes a launch
 * configuration run the generator's command line tool, found in the tools folder of the
 * installation, with the generation parameters and the VSDK variables of the generator in its
 * environment.
 */
public abstract class MdtLaunchConfiguration {

	private final String id;

	protected MdtLaunchConfiguration(String id) {
		this.id = id;
	}

	/**
	 * @return the id of the generator
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the helper of the VSDK the generator works with
	 */
	protected abstract MdtVsdkHelper getVsdkHelper();

	/**
	 * Sets the external tool attributes of the working copy: the generator's tool, the command
	 * line of the parameters, the output folder as working directory and the VSDK variables in the
	 * environment.
	 */
	public void applyExternalToolAtributes(ILaunchConfigurationWorkingCopy workingCopy, MdtLaunchParams params)
			throws CoreException {
		workingCopy.setAttribute(ExternalToolsLaunchDelegate.ATTR_LOCATION, getToolLocation());
		workingCopy.setAttribute(ExternalToolsLaunchDelegate.ATTR_TOOL_ARGUMENTS, params.constructArgs());
		workingCopy.setAttribute(ExternalToolsLaunchDelegate.ATTR_WORKING_DIRECTORY, params.getOutputPath());

		Map<String, String> environment = new LinkedHashMap<>(
				workingCopy.getAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, Map.of()));
		MdtVsdkHelper vsdkHelper = getVsdkHelper();
		for (RcpVariable variable : new RcpVariable[] { vsdkHelper.getVsdkVariable(), vsdkHelper.getVsdkExtVariable() }) {
			environment.put(variable.getName(), variable.getText());
		}
		workingCopy.setAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, environment);
		workingCopy.setAttribute(ILaunchManager.ATTR_APPEND_ENVIRONMENT_VARIABLES, true);
	}

	/**
	 * @return the location of the generator's command line tool, "tools/ID/IDclt" in the
	 *         installation, with ".exe" on Windows
	 */
	protected String getToolLocation() {
		String suffix = Platform.OS_WIN32.equals(Platform.getOS()) ? ".exe" : ""; //$NON-NLS-1$ //$NON-NLS-2$
		return new RcpVariable("eclipse_home").getText() + "tools/" + id + '/' + id + "clt" + suffix; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
