/*
 * Looks up, by id, the class of a custom SWT property editor contributed to the
 * customGraphicalEditor extension point of this plug-in, returning null when no graphicalEditor
 * element matches.
 */
package com.ralvelor.swtools.ui.inspector.graphical.internal;

import com.ralvelor.swtools.ui.inspector.graphical.GraphicalInspectorActivator;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ISWTPropertyEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class CustomGraphicalEditorExtension {

	public static Class<? extends ISWTPropertyEditor> getEditor(String editorId) {

		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] extensions = reg.getConfigurationElementsFor("com.ralvelor.swtools.ui.inspector.graphical",
				"customGraphicalEditor");

		for (IConfigurationElement extension : extensions) {
			if (extension.getName().equals("graphicalEditor")) {
				String id = extension.getAttribute("id");
				if (id.equals(editorId)) {
					// The class is found by instantiating the contributed "class" attribute and
					// asking the object for its runtime class. If creation fails, the error is
					// logged and the loop moves on, so a later element with the same id can still
					// be returned.
					try {
						@SuppressWarnings("unchecked")
						Class<? extends ISWTPropertyEditor> delegate = (Class<? extends ISWTPropertyEditor>) extension
								.createExecutableExtension("class").getClass();
						return delegate;
					} catch (CoreException exc) {
						GraphicalInspectorActivator.log(exc);
					}
				}
			}
		}
		return null;
	}
}
