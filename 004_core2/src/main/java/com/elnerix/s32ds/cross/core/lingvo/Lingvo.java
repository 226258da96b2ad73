package com.elnerix.s32ds.cross.core.lingvo;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Translates the ids of the IDE (devices, cores ...) into the terms of another vocabulary, e.g.
 * the target names of a debugger ("pemicro.Target"). The terms are contributed to the extension
 * point {@value #EXTENSION_POINT_ID} as elements with the attributes "lingvo", "id" and "value".
 */
public class Lingvo {

	public static final String EXTENSION_POINT_ID = "com.elnerix.s32ds.cross.core.lingvo"; //$NON-NLS-1$

	private static final String ATTR_LINGVO = "lingvo"; //$NON-NLS-1$
	private static final String ATTR_ID = "id"; //$NON-NLS-1$
	private static final String ATTR_VALUE = "value"; //$NON-NLS-1$

	/** Vocabulary, then IDE id, to term. */
	private final Map<String, Map<String, String>> terms = new HashMap<String, Map<String, String>>();

	/**
	 * A translator holding every term contributed to the extension point.
	 */
	public Lingvo() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null) {
			return;
		}
		for (IConfigurationElement element : registry.getConfigurationElementsFor(EXTENSION_POINT_ID)) {
			String lingvo = element.getAttribute(ATTR_LINGVO);
			String id = element.getAttribute(ATTR_ID);
			String value = element.getAttribute(ATTR_VALUE);
			if (lingvo != null && id != null && value != null) {
				addTerm(lingvo, id, value);
			}
		}
	}

	/**
	 * Makes the id translate to the term in the vocabulary, replacing an earlier term.
	 */
	public void addTerm(String lingvo, String id, String term) {
		Map<String, String> vocabulary = terms.get(lingvo);
		if (vocabulary == null) {
			vocabulary = new HashMap<String, String>();
			terms.put(lingvo, vocabulary);
		}
		vocabulary.put(id, term);
	}

	/**
	 * The term of the vocabulary for the id, or null when the vocabulary has none.
	 */
	public String mapToLingvo(String id, String lingvo) {
		Map<String, String> vocabulary = terms.get(lingvo);
		return vocabulary != null ? vocabulary.get(id) : null;
	}
}
