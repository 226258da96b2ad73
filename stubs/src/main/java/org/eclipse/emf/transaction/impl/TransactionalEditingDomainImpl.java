// Stand-in for EMF Transaction's editing domain implementation (no registry serves EMF
// Transaction): an adapter factory editing domain over a basic command stack, linked to its
// resource set so that the domain of any model object can be found again.
package org.eclipse.emf.transaction.impl;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The editing domain of one resource set. Creating it attaches a link adapter to the resource
 * set, which {@link #getEditingDomainFor(ResourceSet)} reads back.
 */
public class TransactionalEditingDomainImpl extends AdapterFactoryEditingDomain implements TransactionalEditingDomain {

	public TransactionalEditingDomainImpl(ResourceSet resourceSet) {
		super(new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack(),
				resourceSet);
		resourceSet.eAdapters().add(new DomainLink(this));
	}

	/**
	 * Returns the domain created over the resource set, or null when there is none.
	 */
	public static TransactionalEditingDomain getEditingDomainFor(ResourceSet resourceSet) {
		if (resourceSet == null) {
			return null;
		}
		for (Adapter adapter : resourceSet.eAdapters()) {
			if (adapter instanceof DomainLink) {
				return ((DomainLink) adapter).domain;
			}
		}
		return null;
	}

	private static final class DomainLink extends AdapterImpl {

		private final TransactionalEditingDomain domain;

		DomainLink(TransactionalEditingDomain domain) {
			this.domain = domain;
		}

		@Override
		public boolean isAdapterForType(Object type) {
			return type == TransactionalEditingDomain.class;
		}
	}
}
