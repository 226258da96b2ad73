package com.ralvelor.s32ds.ext.emf.ecore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Helpers to find and filter EMF objects.
 */
public class EObjects {

	private static final String PATTERN_DEFAULT = "%s%s"; //$NON-NLS-1$

	private EObjects() {
	}

	/**
	 * @return the first object of the collection that is an instance of type, or null
	 */
	public static <T> T firstOrNull(Collection<?> objects, Class<T> type) {
		if (objects == null) {
			return null;
		}
		for (Object object : objects) {
			if (type.isInstance(object)) {
				return type.cast(object);
			}
		}
		return null;
	}

	/**
	 * @return the first root object, over the resources of the set in their order, that is an
	 *         instance of type, or null
	 */
	public static <T> T firstOrNull(ResourceSet resourceSet, Class<T> type) {
		if (resourceSet == null) {
			return null;
		}
		for (Resource resource : new ArrayList<>(resourceSet.getResources())) {
			T found = firstOrNull(resource.getContents(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * @return the object itself or its nearest container that is an instance of type, or null
	 */
	public static <T> T eContainer(EObject object, Class<T> type) {
		for (EObject current = object; current != null; current = current.eContainer()) {
			if (type.isInstance(current)) {
				return type.cast(current);
			}
		}
		return null;
	}

	/**
	 * @return the objects whose EClass has the given classifier id, in their order
	 */
	@SuppressWarnings("unchecked")
	public static <T extends EObject> List<T> filter(int classifierId, Collection<? extends EObject> objects) {
		List<T> result = new ArrayList<>();
		for (EObject object : objects) {
			if (object.eClass().getClassifierID() == classifierId) {
				result.add((T) object);
			}
		}
		return result;
	}

	/**
	 * Proposes base followed by the lowest index, from 0, whose value no object holds in the
	 * attribute. For example base "k" with values {"k0", "k1"} gives "k2".
	 */
	public static String proposeNextValue(Collection<? extends EObject> objects, EAttribute attribute, String base) {
		Set<String> defined = new HashSet<>();
		for (EObject object : objects) {
			Object value = object.eGet(attribute);
			if (value != null) {
				defined.add(value.toString());
			}
		}
		int index = 0;
		String proposed = String.format(PATTERN_DEFAULT, base, index);
		while (defined.contains(proposed)) {
			index++;
			proposed = String.format(PATTERN_DEFAULT, base, index);
		}
		return proposed;
	}
}
