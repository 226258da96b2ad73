package com.ralvelor.swtools.ui.inspector.views.geditors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ui.inspector.InspectorActivator;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorGraphicalPropertyEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Helper class for loading the graphical property editors contributed to the
 * com.ralvelor.swtools.ui.inspector.customPropertyEditor extension point. Each element
 * "propertyEditor" names the editor "class" under its "id"; the optional attributes "hostInDialog"
 * and "required" ("true" or "false") tell how the editor is shown.
 */
public class CustomPropertyEditorExtension {

	private CustomPropertyEditorExtension() {
	}

	/**
	 * Creates a new instance of the editor registered under editorId. The caller disposes the
	 * editor of the returned descriptor when it no longer needs it.
	 * 
	 * @param editorId
	 *            ID of the editor
	 * @return the descriptor with a new editor instance, or null when no element matches or when
	 *         creation fails for every matching element
	 */
	public static @Nullable GraphicalPropertyEditorDescr getEditor(String editorId) {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		if (reg == null) {
			return null;
		}
		IConfigurationElement[] extensions = reg.getConfigurationElementsFor(InspectorActivator.PLUGIN_ID,
				"customPropertyEditor"); //$NON-NLS-1$

		for (IConfigurationElement extension : extensions) {
			if (!"propertyEditor".equals(extension.getName())) { //$NON-NLS-1$
				continue;
			}
			if (!editorId.equals(extension.getAttribute("id"))) { //$NON-NLS-1$
				continue;
			}
			try {
				Object editor = extension.createExecutableExtension("class"); //$NON-NLS-1$
				if (editor instanceof IInspectorGraphicalPropertyEditor) {
					boolean hostInDialog = Boolean.parseBoolean(extension.getAttribute("hostInDialog")); //$NON-NLS-1$
					boolean required = Boolean.parseBoolean(extension.getAttribute("required")); //$NON-NLS-1$
					return new GraphicalPropertyEditorDescr(editorId, (IInspectorGraphicalPropertyEditor) editor,
							hostInDialog, required);
				}
			} catch (CoreException exc) {
				// The failure is logged, and the loop goes on to any later element with the same
				// id.
				InspectorActivator.log(exc);
			}
		}
		return null;
	}
}
