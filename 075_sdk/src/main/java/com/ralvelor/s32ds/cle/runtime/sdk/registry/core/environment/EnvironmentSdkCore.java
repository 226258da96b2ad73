/*
 * Defines the XML names for environment SDK entries and turns an SDK id into a file-system path.
 * getResolvedSdkPath takes the first environment descriptor registered for the id, expands Eclipse
 * string variables in its value, and parses the result as an OS path.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.environment;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.environment.EnvironmentSdkDescriptor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.variables.VariablesPlugin;

public class EnvironmentSdkCore {

	public static final String ENVIRONMENT_SDK_ELEMENT = "env"; //$NON-NLS-1$

	public static final String ENVIRONMENT_SDK_NAME_ATTRIBUTE = "name"; //$NON-NLS-1$

	public static final String ENVIRONMENT_SDK_VALUE_ATTRIBUTE = "value"; //$NON-NLS-1$

	public static final String ENVIRONMENT_SDK_IS_SYSTEM_ATTRIBUTE = "isSystem"; //$NON-NLS-1$
	

	private EnvironmentSdkCore() {
	}

	public static IPath getResolvedSdkPath(String sdkId) {
		IPath resolvedPath = null;
		try {
			EnvironmentSdkDescriptor environmentSdkDescriptor = EnvironmentSdkDescriptors.getEnvironmentSdkDescriptorBySdkId(sdkId);
			if (environmentSdkDescriptor == null) {
				return null;
			}
			String path = environmentSdkDescriptor.getValue();
			// A missing descriptor, or a null or empty value, returns null before the variable
			// manager is used.
			if (path == null || path.isEmpty()) {
				return null;
			}
			// If substitution throws CoreException, its status is logged through the activator and
			// the method returns null, because resolvedPath has not been set yet.
			path = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(path);
			resolvedPath = Path.fromOSString(path);
		} catch (CoreException ce) {
			SdkRegistryCoreActivator.getInstance().log(ce.getStatus());
		}
		
		return resolvedPath;
	}
	
}
