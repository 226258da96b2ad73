package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.osgi.util.NLS;

/**
 * Validates configuration elements and logs the issues found.
 */
public class ExtensionDiagnostician {

	private ExtensionDiagnostician() {
	}

	/**
	 * @return a diagnostic with one child per attribute the element does not set, or
	 *         {@link ExtensionDiagnostic#OK} when all are set
	 */
	public static ExtensionDiagnostic validateRequiredAttributes(IConfigurationElement element, String... attributes) {
		ExtensionDiagnostic diagnostic = new ExtensionDiagnostic();
		for (String attribute : attributes) {
			if (element.getAttribute(attribute) == null) {
				diagnostic.addChild(new ExtensionDiagnostic(element,
						NLS.bind("Required attribute ''{0}'' is missing", attribute))); //$NON-NLS-1$
			}
		}
		return diagnostic.isOK() ? ExtensionDiagnostic.OK : diagnostic;
	}

	/**
	 * Logs every issue of the diagnostic tree as an error of the bundle, together with the
	 * hierarchy of the element concerned. An OK diagnostic logs nothing.
	 */
	public static void log(RcpBundle bundle, ExtensionDiagnostic diagnostic) {
		if (diagnostic.isOK()) {
			return;
		}
		if (diagnostic.getMessage() != null) {
			bundle.logError(diagnostic.getElement() == null ? diagnostic.getMessage()
					: NLS.bind("{0} in {1}", diagnostic.getMessage(), Extensions.printHierarchy(diagnostic.getElement()))); //$NON-NLS-1$
		}
		for (ExtensionDiagnostic child : diagnostic.getChildren()) {
			log(bundle, child);
		}
	}
}
