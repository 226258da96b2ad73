/*
 * Gathers contributions to the target CPU events extension point from the Eclipse extension
 * registry. Each configuration element's "action" class is instantiated and wrapped, with its
 * extension's simple identifier, ID, Name and attributes, in a TgtCpuChangePlugin. The list is
 * built fresh on each call.
 */
package com.ralvelor.swtools.ui.targetcpu.views;

import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.targetcpu.TgtCpuActivator;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class TargetCpuExtensions {

	/**
	 * Returns null only when the extension point is not registered, otherwise a possibly empty
	 * list; callers must check for null before iterating.
	 */
	public ArrayList<Object> getPlugins() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint ep = reg.getExtensionPoint("com.ralvelor.swtools.ui.targetcpu.targetCpuEvents"); //$NON-NLS-1$

		if (ep == null) {
			Logging.log(" reg.getExtensionPoint is NULL" , "com.ralvelor.swtools.ui.targetcpu"); //$NON-NLS-1$ //$NON-NLS-2$
			TgtCpuActivator.logAppend(IStatus.ERROR, "reg.getExtensionPoint is NULL"); //$NON-NLS-1$
			return null;
		}

		IExtension[] extensions = ep.getExtensions();

		ArrayList<Object> contributors = new ArrayList<Object>();
		for (int i = 0; i < extensions.length; i++) {
			IExtension ext = extensions[i];
			IConfigurationElement[] ce = ext.getConfigurationElements();
			for (int j = 0; j < ce.length; j++) {
				try {
					// If the class cannot be created, a CoreException is thrown, so this element
					// is logged and skipped while the remaining elements are still processed.
					Object o = ce[j].createExecutableExtension("action"); //$NON-NLS-1$
					TgtCpuChangePlugin plugin = new TgtCpuChangePlugin(ext.getSimpleIdentifier(), 
							ce[j].getAttribute("ID"), ce[j].getAttribute("Name"), //$NON-NLS-1$ //$NON-NLS-2$
							o);
					// Copies every attribute, including ID, Name and action again.
					for (String attributeName : ce[j].getAttributeNames()) {
						plugin.addAttribute(attributeName, ce[j].getAttribute(attributeName));
					}
					contributors.add(plugin);
				} catch (CoreException e) {
					TgtCpuActivator.logAppend(IStatus.ERROR, "Plugin "+ext.getLabel()+" "+e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
					e.printStackTrace();
				}
			}
		}
		return contributors;
	}

}
