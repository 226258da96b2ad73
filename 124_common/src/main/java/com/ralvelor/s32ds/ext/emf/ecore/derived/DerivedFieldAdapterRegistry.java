package com.ralvelor.s32ds.ext.emf.ecore.derived;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Holds the adaptors that compute derived features. Inside a running platform the adaptors
 * contributed to the derivedFieldAdaptors extension point are added on first use; standalone code
 * adds its own through {@link #addAdaptors(Collection)}.
 */
public class DerivedFieldAdapterRegistry {

	public static final DerivedFieldAdapterRegistry INSTANCE = new DerivedFieldAdapterRegistry();

	private static final String NAMESPACE = "com.ralvelor.s32ds.ext.emf.ecore"; //$NON-NLS-1$
	private static final String EXTENSION_POINT = "derivedFieldAdaptors"; //$NON-NLS-1$
	private static final String ADAPTOR_ELEMENT = "adaptor"; //$NON-NLS-1$
	private static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

	private final List<DerivedFieldAdaptor> adaptors = new CopyOnWriteArrayList<>();

	private boolean extensionsRead;

	private DerivedFieldAdapterRegistry() {
	}

	public void addAdaptors(Collection<? extends DerivedFieldAdaptor> newAdaptors) {
		adaptors.addAll(newAdaptors);
	}

	/**
	 * Computes the feature with the first adaptor applicable to it.
	 *
	 * @param type the type of the feature; when no adaptor applies, the default value of a
	 *             primitive type (0, false) is returned, null otherwise
	 */
	public Object call(EStructuralFeature feature, EObject eObject, Class<?> type) {
		readExtensions();
		for (DerivedFieldAdaptor adaptor : adaptors) {
			if (adaptor.isApplicable(feature)) {
				return adaptor.call(feature, eObject);
			}
		}
		return defaultValue(type);
	}

	private synchronized void readExtensions() {
		if (extensionsRead) {
			return;
		}
		extensionsRead = true;
		if (Platform.isRunning()) {
			adaptors.addAll(Extensions.createSimpleExecutableExtensions(NAMESPACE, EXTENSION_POINT, ADAPTOR_ELEMENT,
					CLASS_ATTRIBUTE, DerivedFieldAdaptor.class));
		}
	}

	private static Object defaultValue(Class<?> type) {
		if (type == int.class) {
			return 0;
		}
		if (type == long.class) {
			return 0L;
		}
		if (type == short.class) {
			return (short) 0;
		}
		if (type == byte.class) {
			return (byte) 0;
		}
		if (type == double.class) {
			return 0d;
		}
		if (type == float.class) {
			return 0f;
		}
		if (type == char.class) {
			return (char) 0;
		}
		if (type == boolean.class) {
			return false;
		}
		return null;
	}
}
