// Stand-in for EMF Transaction's TransactionUtil (no registry serves EMF Transaction): finds the
// editing domain that manages a model object.
package org.eclipse.emf.transaction.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;

public final class TransactionUtil {

	private TransactionUtil() {
	}

	/**
	 * Returns the transactional editing domain of the object's resource set, or null when the
	 * object is in no resource or its resource set has no such domain.
	 */
	public static TransactionalEditingDomain getEditingDomain(EObject eObject) {
		if (eObject == null) {
			return null;
		}
		Resource resource = eObject.eResource();
		if (resource != null) {
			TransactionalEditingDomain domain = TransactionalEditingDomainImpl.getEditingDomainFor(resource.getResourceSet());
			if (domain != null) {
				return domain;
			}
		}
		EditingDomain domain = AdapterFactoryEditingDomain.getEditingDomainFor(eObject);
		return domain instanceof TransactionalEditingDomain ? (TransactionalEditingDomain) domain : null;
	}
}
