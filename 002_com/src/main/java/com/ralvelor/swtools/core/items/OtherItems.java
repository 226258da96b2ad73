package com.ralvelor.swtools.core.items;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Items whose class stands outside the inspector's own item package. The last resort of
 * {@code TInspList.createItemInstance}: the class name is looked up in this package and the item is
 * made with its no-argument constructor.
 */
public final class OtherItems {

	private OtherItems() {
	}

	/**
	 * Returns a new item of the named class of this package, or null when there is no such item class
	 * or it cannot be made.
	 */
	@SuppressWarnings("nls")
	public static @Nullable InspItem getClass(String className) {
		try {
			Class<?> clazz = Class.forName(OtherItems.class.getPackageName() + "." + className);
			if (InspItem.class.isAssignableFrom(clazz)) {
				return (InspItem) clazz.getConstructor().newInstance();
			}
		} catch (ReflectiveOperationException | LinkageError e) {
			// not an item class of this package
		}
		return null;
	}
}
