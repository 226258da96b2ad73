package com.ralvelor.s32ds.ext.emf.acceleo;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;

/**
 * Resolves the compiled templates (.emtl) that a module imports from another library when the
 * generator runs outside Eclipse. It maps the file name of a template to its link: a link
 * starting with "!/" names a path on the class path, such as
 * "!/com/ralvelor/s32ds/ext/emf/acceleo/lib/counters.emtl"; any other link is taken as a URI.
 * Other URIs are resolved as EMF does.
 */
public class TemplateURIConverter extends ExtensibleURIConverterImpl {

	private static final String CLASS_PATH_LINK_PREFIX = "!/"; //$NON-NLS-1$

	private final Map<String, String> templateLinks;

	/**
	 * @param templateLinks the links of the templates, by their file names
	 */
	public TemplateURIConverter(Map<String, String> templateLinks) {
		this.templateLinks = new HashMap<>(templateLinks);
	}

	@Override
	public URI normalize(URI uri) {
		String link = uri.lastSegment() == null ? null : templateLinks.get(uri.lastSegment());
		if (link == null) {
			return super.normalize(uri);
		}
		if (link.startsWith(CLASS_PATH_LINK_PREFIX)) {
			URL resource = TemplateURIConverter.class.getResource(link.substring(1));
			if (resource != null) {
				return URI.createURI(resource.toString());
			}
			return super.normalize(uri);
		}
		return URI.createURI(link);
	}
}
