package com.ralvelor.swtools.ui.inspector.views;

import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.inspector.InspectorActivator;
import com.ralvelor.swtools.ui.inspector.events.IInspectorComponentChanged;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * Helper class for loading extensions from com.ralvelor.swtools.ui.inspector.inspectorEvents extension point
 * 
 */
public class InspectorExtensions {
	
	/**
	 * Returns null, not an empty list, when the extension point is missing. Each configuration
	 * element becomes one InspectorPlugin; an element that fails to load is logged and skipped, so
	 * the rest still load.
	 */
	public ArrayList<Object> getInspectorPlugins() {
	IExtensionRegistry reg = Platform.getExtensionRegistry();
	IExtensionPoint ep = reg.getExtensionPoint("com.ralvelor.swtools.ui.inspector.inspectorEvents");
	
	if(ep == null) {
		Logging.log(" reg.getExtensionPoint is NULL", "com.ralvelor.swtools.ui.inspector");
		InspectorActivator.logAppend(IStatus.ERROR,"reg.getExtensionPoint is NULL");
		return null;
	}
	
	IExtension[] extensions = ep.getExtensions();
	ArrayList<Object> contributors = new ArrayList<Object>();
	for (int i = 0; i < extensions.length; i++) {
		IExtension ext = extensions[i];
		IConfigurationElement[] ce = ext.getConfigurationElements();
		for (int j = 0; j < ce.length; j++) {
			try {
				// The class named by the "action" attribute must implement
				// IInspectorComponentChanged.
				IInspectorComponentChanged contributor = (IInspectorComponentChanged)ce[j].createExecutableExtension("action");
				InspectorPlugin plugin = new InspectorPlugin(ce[j].getAttribute("ID"), ce[j].getAttribute("Name"), contributor);
				contributors.add(plugin);
			} catch (CoreException e) {
				InspectorActivator.logAppend(IStatus.ERROR, "Plugin "+ext.getLabel() +" "+e.getMessage());
				e.printStackTrace();
			} catch (ClassCastException e) {
				InspectorActivator.logAppend(IStatus.ERROR, "Plugin "+ext.getLabel() +" "+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	return contributors;
	}
}
