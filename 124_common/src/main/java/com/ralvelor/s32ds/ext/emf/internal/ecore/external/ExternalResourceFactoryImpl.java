package com.ralvelor.s32ds.ext.emf.internal.ecore.external;

import com.ralvelor.s32ds.ext.emf.ecore.external.ExternalUriProtocol;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * Resource factory of the s32ds protocol: the resources keep their external URI and are read from
 * and written to the file it stands for.
 */
public class ExternalResourceFactoryImpl extends ResourceFactoryImpl {

	private static final class ExternalResourceImpl extends XMIResourceImpl {

		ExternalResourceImpl(URI uri) {
			super(uri);
		}

		@Override
		protected URIConverter getURIConverter() {
			URIConverter converter = super.getURIConverter();
			return new ExtensibleURIConverterImpl(converter.getURIHandlers(), converter.getContentHandlers()) {
				@Override
				public URI normalize(URI uri) {
					return converter.normalize(ExternalUriProtocol.resolve(uri));
				}
			};
		}
	}

	@Override
	public Resource createResource(URI uri) {
		return new ExternalResourceImpl(uri);
	}
}
