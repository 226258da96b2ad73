// Stand-in for GMF's EMFCoreUtil (no registry serves GMF): names model elements for messages.
package org.eclipse.gmf.runtime.emf.core.util;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public final class EMFCoreUtil {

	private static final String SEPARATOR = "::";

	private EMFCoreUtil() {
	}

	/**
	 * Returns the names of the element and of its containers, outermost first, joined by "::". An
	 * element without a name attribute is named by its class. A proxy is resolved first when
	 * resolve is true; an unresolved proxy is named by its URI.
	 */
	public static String getQualifiedName(EObject eObject, boolean resolve) {
		EObject element = eObject;
		if (element.eIsProxy() && resolve) {
			element = EcoreUtil.resolve(element, element);
		}
		if (element.eIsProxy()) {
			return String.valueOf(((InternalEObject) element).eProxyURI());
		}
		StringBuilder name = new StringBuilder(getName(element));
		for (EObject container = element.eContainer(); container != null; container = container.eContainer()) {
			name.insert(0, SEPARATOR).insert(0, getName(container));
		}
		return name.toString();
	}

	private static String getName(EObject element) {
		EStructuralFeature feature = element.eClass().getEStructuralFeature("name");
		if (feature instanceof EAttribute && !feature.isMany()) {
			Object name = element.eGet(feature);
			if (name != null && !name.toString().isEmpty()) {
				return name.toString();
			}
		}
		return element.eClass().getName();
	}
}
