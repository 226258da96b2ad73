// Stand-in for the Sirius properties editor's IDefaultWidgetDescriptionFactory (no registry
// serves Sirius): offers the default widget description of a feature of a domain class.
package org.eclipse.sirius.editor.properties.api;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public interface IDefaultWidgetDescriptionFactory {

	/**
	 * Tells whether this factory offers a widget description for the feature.
	 */
	boolean canCreate(EClass domainClass, EStructuralFeature eStructuralFeature);

	/**
	 * Returns the widget description for the feature, or null when there is none.
	 */
	DefaultWidgetDescription create(EClass domainClass, EStructuralFeature eStructuralFeature);
}
