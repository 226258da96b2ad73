/*
 * Declares a registry from modular package ids to category names: add records one pair,
 * getCategoriesByModularPackageId reads them back, and clear empties it.
 */
package com.ralvelor.s32ds.rcp.modular;

import java.util.Set;

public interface ModularPackageCompatibleCategoryRegistry {

	public static final String CATEGORY_ATTRIBUTE_NAME = "com.ralvelor.s32ds.pack.category";
	public static final String DEFAULT_CATEGORY = "default";

	public void add(String id, String category);

	public Set<String> getAllCategories();

	public void clear();

	public Set<String> getCategoriesByModularPackageId(String id);
}
